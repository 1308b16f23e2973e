package belbeRex;

/**
 * ELF section as seen by the linker.
 */
public interface belbeRexSection extends belbeRexVisitable {
    /**
     * Returns the section name.
     *
     * @return the section name
     */
    public char[] getName();


    /**
     * Returns the section type.
     *
     * @return the section type
     */
    public int getType();

    /**
     * Returns the section flags.
     *
     * @return the section flags
     */
    public int getFlags();

    /**
     * Returns the section address.
     *
     * @return the section address
     */
    public Address getAddress();

    /**
     * Returns the section size.
     *
     * @return the section size
     */
    public int getSize();

    /**
     * Returns the section alignment.
     *
     * @return the section alignment
     */
    public int getAlignment();

    /**
     * Returns the section segment.
     *
     * @return the section segment
     */
    public belbeRexSegment getSegment();

    /**
     * Returns the offset of the section inside its segment.
     *
     * @return the offset of the section inside its segment
     */
    public int getOffset();
}
