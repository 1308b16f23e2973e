package belbeRex;

/**
 * Symbol version section, one 16-bit entry for each symbol.
 */
public final class belbeRexVersionSymbols extends belbeRexTableSection {
    public belbeRexVersionSymbols(char[] name, int type, int flags, Address address, int size, int alignment, byte[] data) {
        super(name, type, flags, address, size, alignment, data);
    }

    @Override
    public final void accept(belbeRexVisitor visitor) {
        // Goes to visitHalfWordTable, not visitData.
        visitor.visitHalfWordTable(this);
    }
}
