/*
 * Dynamic section content node, dispatched to visitDynamic, whose string table link is a public
 * field assigned after construction.
 */
package belbeRex;

/**
 * Dynamic linking section, whose entries refer to a string table.
 */
public final class belbeRexDynamicSection extends ElfContentSection {
    public belbeRexStringTable stringTable;

    public belbeRexDynamicSection(char[] name, int type, int flags, Address address, int size, int alignment, byte[] data) {
        super(name, type, flags, address, size, alignment, 0, data);
    }

    /**
     * Returns null until stringTable has been assigned.
     */
    public final belbeRexSection getLink() {
        return this.stringTable;
    }

    @Override
    public final void accept(belbeRexVisitor visitor) {
        visitor.visitDynamic(this);
    }
}
