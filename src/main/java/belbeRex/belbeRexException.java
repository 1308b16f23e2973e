/*
 * Reader exception carrying a numeric code that indexes a fixed table of message templates. The
 * table is returned through the overridden getMessageTemplates of ProductError.
 */
package belbeRex;

/**
 * Failure of the ELF reader on a file it cannot load.
 */
public final class belbeRexException extends com.fenreren.product.error.ProductError {
    /**
     * Fourteen slots indexed by code; slots 2, 4 and 9 to 12 are left null.
     */
    private static final String[] messages = new String[14];

    static {
        messages[0] = "Invalid or unsupported ELF file.";
        messages[1] = "The section name string table is missing.";
        messages[3] = "Only 32-bit ELF files are supported.";
        messages[5] = "A section belongs to more than one segment.";
        messages[6] = "A section does not fit its segment or has an invalid link.";
        messages[7] = "A section belongs to more than one section group.";
        messages[8] = "Unsupported section group version.";
        messages[13] = "A relocation section has no target section.";
    }

    /**
     * Sets the error code and returns itself.
     */
    public final belbeRexException withCode(int code) {
        // Chaining lets a throw site build and tag the exception in one expression, as in throw
        // new belbeRexException().withCode(6).
        this.code = code;
        return this;
    }

    @Override
    public final String[] getMessageTemplates() {
        return messages;
    }
}
