package belbeRex;

/**
 * Segment read from a program header, with the sections it holds. The values are kept in the order
 * the reader passes them, and each getter returns the value at its position.
 */
public final class Segment implements belbeRexSegment {
    private int type;
    private Address startAddress;
    private Address endAddress;
    private int alignment;
    private int length;
    private int physicalAddress;
    private int fileOffset;
    private belbeRexNode[] sections;

    public Segment(int type, Address startAddress, Address endAddress, int alignment, int length, int physicalAddress, int fileOffset, belbeRexNode[] sections) {
        this.type = type;
        this.startAddress = startAddress;
        this.endAddress = endAddress;
        this.alignment = alignment;
        this.length = length;
        this.physicalAddress = physicalAddress;
        this.fileOffset = fileOffset;
        this.sections = sections;
    }

    public final belbeRexSection[] getSections() {
        return this.sections;
    }

    public final int getType() {
        return this.type;
    }

    public final Address getStartAddress() {
        return this.startAddress;
    }

    public final Address getEndAddress() {
        return this.endAddress;
    }

    public final int getAlignment() {
        return this.alignment;
    }

    public final int getLength() {
        return this.length;
    }

    public final int getPhysicalAddress() {
        return this.physicalAddress;
    }

    public final int getFileOffset() {
        return this.fileOffset;
    }

    public final void accept(belbeRexVisitor visitor) {
        visitor.visitSegment(this);
    }
}
