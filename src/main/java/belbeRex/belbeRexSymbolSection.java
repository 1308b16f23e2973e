package belbeRex;

/**
 * Symbol table section, paired with the string table that holds its names.
 */
public interface belbeRexSymbolSection extends belbeRexSection {
    /**
     * Returns the symbols contained in this table.
     *
     * @return the symbols contained in this table
     */
    public belbeRexSymbol[] getSymbols();

    /**
     * Returns the string table used with this symbol table.
     *
     * @return the string table used with this symbol table
     */
    public belbeRexDataSection getStringTable();
}
