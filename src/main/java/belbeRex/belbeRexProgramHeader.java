package belbeRex;

/**
 * The eight 32-bit words of a program header.
 */
final class belbeRexProgramHeader {
    /**
     * Values above 0x7fffffff appear negative in these int fields.
     */
    public int type;
    public int offset;
    public int virtualAddress;
    public int physicalAddress;
    public int fileSize;
    public int memorySize;
    public int flags;
    public int align;
}
