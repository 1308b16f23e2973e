package belbeRex;

/**
 * Relocation entry that applies a symbol's value at an offset.
 */
public interface belbeRexRelocation extends belbeRexVisitable {
    /**
     * Returns the referenced symbol.
     *
     * @return the referenced symbol
     */
    public belbeRexSymbol getSymbol();

    /**
     * Returns the relocation type.
     *
     * @return the relocation type
     */
    public int getType();

    /**
     * Return the location at which to apply the relocation action.
     *
     * @return the location at which to apply the relocation action
     */
    public int getOffset();
}
