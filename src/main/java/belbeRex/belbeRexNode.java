package belbeRex;

/**
 * Base of every section read from a file: its header values, and the segment and group that hold it.
 */
public abstract class belbeRexNode implements belbeRexSection {
    private char[] name;
    private int type;
    private int flags;
    /**
     * Address and size are public and can be changed after construction.
     */
    public Address address;
    public int size;
    private int alignment;
    /** The loaded segment holding this section, or null. */
    public Segment segment;
    /** The offset of this section inside {@link #segment}. */
    public int segmentOffset;
    /** The section group holding this section, or null. */
    public belbeRexGroupSection sectionGroup;

    public belbeRexNode(char[] name, int type, int flags, Address address, int size, int alignment) {
        this.name = name;
        this.type = type;
        this.flags = flags;
        this.address = address;
        this.size = size;
        this.alignment = alignment;
    }

    public char[] getName() {
        return this.name;
    }

    public int getType() {
        return this.type;
    }

    public int getFlags() {
        return this.flags;
    }

    public Address getAddress() {
        return this.address;
    }

    public int getSize() {
        return this.size;
    }

    public int getAlignment() {
        return this.alignment;
    }

    /**
     * Null when no loaded segment holds this section.
     */
    public belbeRexSegment getSegment() {
        return this.segment;
    }

    /**
     * Has meaning only when segment is set; otherwise it stays 0.
     */
    public int getOffset() {
        return this.segmentOffset;
    }
}
