/*
 * Holds the message templates for error codes as a static array filled once when the class
 * initializes. belbeRexError returns this array from getMessageTemplates, and its withArgument
 * selects code 8, whose template has a single \0 marker matching the one argument it stores.
 */
package belbeRex;

public final class belbeRexMessages {
    /**
     * Error messages, indexed by error code.
     */
    public static String[] messages;

    static {
        // Sized for 100 codes, but only indexes 1 to 14 are assigned; index 0 and all higher slots
        // stay null.
        messages = new String[100];

        messages[1] = "The file [\\0] could not be loaded.";

        messages[2] = "The file [\\0] could not be wrote.";

        messages[3] = "Deprecated feature. Use \\0 instead.";

        messages[4] = "Options \\0 and \\1 are exclusive.";

        messages[5] = "Missing \\0 option.";

        messages[6] = "Invalid table size.";

        messages[7] = "Invalid mode [\\0] (expected one of \\1).";

        messages[8] = "The file [\\0] is not an ELF executable file.";

        messages[9] = "Invalid machine id (\\0, expected \\1).";

        messages[10] = "Missing expected symbol [\\0].";

        // Assigned before index 11. The order does not matter because each template is stored at
        // its own code.
        messages[12] = "Feature overlaps with a previously installed Feature.";

        messages[11] = "Maximum installed Features reached (\\0).";

        messages[13] = "Unexpected symbol attributes (\\0, code=\\1).";

        messages[14] = "Not enough memory. Try to increase JVM heap (e.g. by adding option -Xmx1024M to the JRE command line).";
    }
}
