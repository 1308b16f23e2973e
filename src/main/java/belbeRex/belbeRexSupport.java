package belbeRex;

/**
 * Base class providing internal failure reporting.
 */
public class belbeRexSupport {

    /**
     * Constructor.
     */
    protected belbeRexSupport() {
    }

    /**
     * An internal error occurred.
     *
     * @param message String parameter
     */
    public static void fail(String  message) {
        // Always throws; a null message selects the constructor without a message.
        if(message==null) throw new belbeRexInternalError();
        throw new belbeRexInternalError(message);
    }

}
