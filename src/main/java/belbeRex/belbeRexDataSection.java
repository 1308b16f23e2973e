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
}
