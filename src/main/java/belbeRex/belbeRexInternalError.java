package belbeRex;

/**
 * Internal failure raised by {@link belbeRexSupport#fail(String)}.
 */
public class belbeRexInternalError extends Error {
    /**
     * An Error, so it is unchecked and not caught by catch (Exception e).
     */
    public belbeRexInternalError() {
        super();
    }

    public belbeRexInternalError(String message) {
        super(message);
    }
}
