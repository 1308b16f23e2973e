/*
 * Section node that adds raw file bytes and an entry size to the header values kept by
 * belbeRexNode. It sends visitors to visitData unless a subclass overrides accept.
 */
package belbeRex;

/**
 * Section whose contents are read from the file.
 */
public class ElfContentSection extends belbeRexNode implements belbeRexDataSection {
    /**
     * Every subclass shown here passes 0 for this.
     */
    private int entrySize;
    public byte[] data;

    public ElfContentSection(char[] name, int type, int flags, Address address, int size, int alignment, int entrySize, byte[] data) {
        super(name, type, flags, address, size, alignment);
        this.entrySize = entrySize;
        this.data = data;
    }

    public final byte[] getData() {
        return this.data;
    }

    public final int getElementSize() {
        return this.entrySize;
    }

    public void accept(belbeRexVisitor visitor) {
        visitor.visitData(this);
    }
}
