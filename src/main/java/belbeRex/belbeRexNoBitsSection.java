package belbeRex;

/**
 * Section that takes memory but has no contents in the file, such as .bss.
 */
public final class belbeRexNoBitsSection extends belbeRexNode {
    public belbeRexNoBitsSection(char[] name, int type, int flags, Address address, int size, int alignment) {
        super(name, type, flags, address, size, alignment);
    }

    /**
     * There is no data array here. The size counts memory only, with no bytes read from the file.
     */
    public final void accept(belbeRexVisitor visitor) {
        visitor.visitNoBits(this);
    }
}
