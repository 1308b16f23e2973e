package belbeRex;

/**
 * Section names the reader compares by identity with the pooled names it reads.
 */
public final class belbeRexTags {
    public char[] sectionNames;
    public char[] strtab;
    public char[] symtab;
    public char[] dynamic;
    public char[] dynsym;
    public char[] comment;
    public char[] text;
    public char[] gameInfo;
    public char[] data;
    public char[] sound;
    public char[] metaInfo;

    public belbeRexTags(belbeRexStringPool pool) {
        // Interned in the pool the reader uses, so identity comparison with names read from the
        // file can match.
        this.sectionNames = pool.intern(stringTableName(), 0, stringTableName().length);
    }

    /**
     * Returns the name of the section name string table.
     */
    public static char[] stringTableName() {
        // Builds a new array on each call, so callers may change the result.
        return ".shstrtab".toCharArray();
    }
}
