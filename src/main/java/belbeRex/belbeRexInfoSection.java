package belbeRex;

/**
 * Version needs section: its header info value and the string table its entries refer to.
 */
public final class belbeRexInfoSection extends ElfContentSection {
    /**
     * Header info value, kept apart from the data bytes.
     */
    private int info;
    public belbeRexStringTable stringTable;

    public belbeRexInfoSection(char[] name, int type, int flags, Address address, int size, int alignment, int info, byte[] data) {
        // The entry size is always passed as 0 here.
        super(name, type, flags, address, size, alignment, 0, data);
        this.info = info;
    }

    public final int getInfoValue() {
        return this.info;
    }

    public final belbeRexSection getLink() {
        return this.stringTable;
    }

    @Override
    public final void accept(belbeRexVisitor visitor) {
        visitor.visitInfoSection(this);
    }
}
