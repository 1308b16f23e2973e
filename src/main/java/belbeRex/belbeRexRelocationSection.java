package belbeRex;

/**
 * Section holding relocations for one linked section, resolved against one symbol table.
 */
public interface belbeRexRelocationSection extends belbeRexSection {
    /**
     * Returns the relocations.
     *
     * @return the relocations
     */
    public belbeRexRelocation[] getRelocations();


    /**
     * Returns the section linked to this relocation information.
     *
     * @return the section linked to this relocation information
     */
    public belbeRexSection getLinkedSection();

    /**
     * Returns the associated symbol table.
     *
     * @return the symbol table used with this section
     */
    public belbeRexSymbolSection getSymbolTable();
}
