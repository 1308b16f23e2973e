/*
 * Mutable record of the ELF header fields as plain ints, with no methods. Here entry stays a raw
 * int, while belbeRexElfFile keeps it as an Address.
 */
package belbeRex;

/**
 * The values of an ELF file header.
 */
final class belbeRexElfHeader {
    public int fileClass;
    public int dataEncoding;
    public int identVersion;
    public int osAbi;
    public int abiVersion;
    public int type;
    public int machine;
    public int version;
    public int entry;
    public int programHeaderOffset;
    public int sectionHeaderOffset;
    public int flags;
    public int headerSize;
    public int programHeaderEntrySize;
    public int programHeaderCount;
    public int sectionHeaderEntrySize;
    public int sectionHeaderCount;
    public int sectionNameIndex;
}
