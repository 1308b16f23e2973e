package belbeRex;

/**
 * Section whose contents are raw bytes.
 */
public interface belbeRexDataSection extends belbeRexSection {
    /**
     * Returns the data contained in this section.
     *
     * @return the data contained in this section
     */
    public byte[] getData();

    /**
     * Returns the size of one entry of this section, or 0.
     *
     * @return the size of one entry of this section, or 0
     */
    public int getElementSize();
}
