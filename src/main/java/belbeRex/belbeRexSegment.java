package belbeRex;

/**
 * Program segment with its sections and virtual and physical placement.
 */
public interface belbeRexSegment extends belbeRexVisitable {
    /**
     * Returns the sections contained in this segment.
     *
     * @return the sections contained in this segment
     */
    public belbeRexSection[] getSections();

    /**
     * Returns the type of this segment.
     *
     * @return the type of this segment
     */
    public int getType();

    /**
     * Returns the segment start address in virtual memory.
     *
     * @return the segment start address in virtual memory
     */
    public Address getStartAddress();

    /**
     * Returns the size of this segment in the file image.
     *
     * @return the size of this segment in the file image
     */
    public int getFileSize();

    /**
     * Returns the alignment of this segment.
     *
     * @return the alignment of this segment
     */
    public int getAlignment();

    /**
     * Returns the size of this segment in memory.
     *
     * @return the size of this segment in memory
     */
    public int getMemorySize();

    /**
     * Returns the segment start address in physical memory.
     *
     * @return the segment start address in physical memory
     */
    public Address getPhysicalAddress();

    /**
     * Returns the flags of this segment.
     *
     * @return the flags of this segment
     */
    public int getFlags();
}
