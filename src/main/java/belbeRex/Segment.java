/*
 * Record of one program header plus the sections laid inside it, with every field set once by the
 * constructor and handed back unchanged by the getters. accept sends it to visitSegment. Sections
 * point back to their segment through belbeRexNode.segment and segmentOffset.
 */
package belbeRex;

/**
 * Segment read from a program header, with the sections it holds.
 */
public final class Segment implements belbeRexSegment {
    private int type;
    private Address startAddress;
    private Address physicalAddress;
    /**
     * Bytes the segment takes in the file; memorySize may exceed it, the gap being memory with no
     * file contents, such as .bss.
     */
    private int fileSize;
    private int memorySize;
    private int flags;
    private int alignment;
    private belbeRexNode[] sections;

    public Segment(int type, Address startAddress, Address physicalAddress, int fileSize, int memorySize, int flags, int alignment, belbeRexNode[] sections) {
        this.type = type;
        this.startAddress = startAddress;
        this.physicalAddress = physicalAddress;
        this.fileSize = fileSize;
        this.memorySize = memorySize;
        this.flags = flags;
        this.alignment = alignment;
        this.sections = sections;
    }

    /**
     * Array covariance lets the stored belbeRexNode[] pass as belbeRexSection[]. Storing any other
     * kind of section into the returned array throws ArrayStoreException.
     */
    public final belbeRexSection[] getSections() {
        return this.sections;
    }

    public final int getType() {
        return this.type;
    }

    public final Address getStartAddress() {
        return this.startAddress;
    }

    public final int getFileSize() {
        return this.fileSize;
    }

    public final int getAlignment() {
        return this.alignment;
    }

    public final int getMemorySize() {
        return this.memorySize;
    }

    public final Address getPhysicalAddress() {
        return this.physicalAddress;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final void accept(belbeRexVisitor visitor) {
        visitor.visitSegment(this);
    }
}
