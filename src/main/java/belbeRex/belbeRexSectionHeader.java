package belbeRex;

/**
 * The ten 32-bit words of a section header.
 */
final class belbeRexSectionHeader {
    /**
     * Values above 0x7fffffff appear negative in these int fields.
     */
    public int name;
    public int type;
    public int flags;
    public int address;
    public int offset;
    public int size;
    public int link;
    public int info;
    public int addressAlign;
    public int entrySize;
}
