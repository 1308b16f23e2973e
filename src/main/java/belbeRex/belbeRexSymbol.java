package belbeRex;

/**
 * ELF symbol with its raw type, binding and visibility codes and its resolved section.
 */
public interface belbeRexSymbol extends belbeRexVisitable {
    /**
     * Returns the name of this symbol.
     *
     * @return the name of this symbol
     */
    public char[] getName();

    /**
     * Returns the type of the symbol.
     *
     * @return the type of the symbol
     */
    public int getType();

    /**
     * Returns the visibility of the symbol.
     *
     * @return the visibility of the symbol
     */
    public int getVisibility();

    /**
     * Returns the binding of the symbol.
     *
     * @return the binding of the symbol
     */
    public int getBinding();

    /**
     * Returns the symbol value address.
     *
     * @return the symbol value address
     */
    public Address getValueAddress();

    /**
     * Returns the symbol size.
     *
     * @return the symbol size
     */
    public int getSize();

    /**
     * Returns the index of the section of the symbol.
     *
     * @return the index of the section of the symbol
     */
    public int getSectionIndex();

    /**
     * Returns the section associated with this symbol.
     *
     * @return the section associated with this symbol
     */
    public belbeRexSection getSection();
}
