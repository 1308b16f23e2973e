/*
 * Symbol table node whose decoded symbols and name string table are public fields assigned after
 * construction. They are read back through getters, and accept dispatches to visitSymbolTable.
 */
package belbeRex;

/**
 * Symbol table section (.symtab or .dynsym), with the string table of its names.
 */
public final class belbeRexSymbolTable extends belbeRexNode implements belbeRexSymbolSection {
    public belbeRexSymbol[] symbols;
    public belbeRexStringTable stringTable;

    public belbeRexSymbolTable(char[] name, int type, int flags, Address address, int size, int alignment) {
        super(name, type, flags, address, size, alignment);
    }

    /**
     * Indexes the array directly: an index outside it throws ArrayIndexOutOfBoundsException, and
     * an unset array throws NullPointerException.
     */
    public final belbeRexSymbol getSymbol(int index) {
        return this.symbols[index];
    }

    public final belbeRexSymbol[] getSymbols() {
        return this.symbols;
    }

    public final belbeRexStringTable getStringTable() {
        return this.stringTable;
    }

    public final void accept(belbeRexVisitor visitor) {
        visitor.visitSymbolTable(this);
    }
}
