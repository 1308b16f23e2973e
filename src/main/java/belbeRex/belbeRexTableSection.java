package belbeRex;

/**
 * Section of fixed-size entries that refer to the symbols of a symbol table.
 */
public abstract class belbeRexTableSection extends ElfContentSection {
    public belbeRexSymbolTable symbolTable;

    public belbeRexTableSection(char[] name, int type, int flags, Address address, int size, int alignment, byte[] data) {
        // The entry size is always passed as 0 here.
        super(name, type, flags, address, size, alignment, 0, data);
    }

    public final belbeRexSection getLink() {
        return this.symbolTable;
    }
}
