package belbeRex;

/**
 * ELF section as seen by the linker.
 */
public interface belbeRexSection extends belbeRexElement {
    /**
     * Returns the section name.
     *
     * @return the section name
     */
    public char[] getName();


    /**
     * Returns the section flags.
     *
     * @return the section flags
     */
    public int getFlags();

    /**
     * Returns the section size.
     *
     * @return the section size
     */
    public int getSize();

    /**
     * Returns the section address.
     *
     * @return the section address
     */
    public belbeRexAddress getAddressInfo();

    /**
     * Returns the section index.
     *
     * @return the section index
     */
    public int getIndex();

    /**
     * Returns information according to section type.
     *
     * @return information according to section type
     */
    public int getInfo();

    /**
     * Returns the section segment.
     *
     * @return the section segment
     */
    public belbeRexSegment getSegment();

    /**
     * Returns the section entry size.
     *
     * @return the section entry size
     */
    public int getEntrySize();
}
