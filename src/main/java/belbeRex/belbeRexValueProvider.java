package belbeRex;

/**
 * Gives a value, within a context.
 */
public interface belbeRexValueProvider {
    /**
     * Returns a plain int with no separate signal for failure.
     */
    int getValue();

    void setContext(belbeRexContext context);
}
