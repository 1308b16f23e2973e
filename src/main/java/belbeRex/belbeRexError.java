package belbeRex;

/**
 * Linker failure reported either as an error or, when the warning flag is set, as a warning.
 */
public final class belbeRexError extends com.fenreren.product.error.ProductError {
    /**
     * Whether considered as a warning
     */
    public boolean warning;

    /**
     * Constructor
     */
    public belbeRexError() {
        super();
    }

    /**
     * Returns the error messages array.
     *
     * @return The error messages array.
     */
    @Override
    public final String[] getMessageTemplates() {
        return belbeRexMessages.messages;
    }

    @Override
    public final boolean isError() {
        // The warning flag decides both isError and isWarning, so exactly one of them is true.
        return !warning;
    }

    @Override
    public final boolean isWarning() {
        return this.warning;
    }

    @Override
    public final String getSeverity() {
        return "FIRMWARE LINKER " + (this.warning ? "WARNING" : "ERROR");
    }

    /**
     * Sets error code 8 with the given single argument and returns itself.
     */
    public final belbeRexError withArgument(String arg) {
        // Overwrites any earlier code and arguments; code 8 selects the not-an-ELF-executable
        // message.
        this.code = 8;
        this.args = new String[]{arg};
        return this;
    }
}
