/*
 * Relocation section node whose target, symbol table and decoded entries are public fields
 * assigned after construction. The getters return them as stored.
 */
package belbeRex;

/**
 * Relocation section (with or without addends) for one target section.
 */
public final class belbeRexRelocSection extends belbeRexNode implements belbeRexRelocationSection {
    public belbeRexDataSection target;
    public belbeRexSymbolTable symbolTable;
    public belbeRexRelocation[] relocations;

    public belbeRexRelocSection(char[] name, int type, int flags, Address address, int size, int alignment) {
        super(name, type, flags, address, size, alignment);
    }

    public final belbeRexRelocation[] getRelocations() {
        return this.relocations;
    }

    /**
     * Reports the relocated target as the linked section; the symbol table comes only from
     * getSymbolTable.
     */
    public final belbeRexSection getLinkedSection() {
        return this.target;
    }

    public final belbeRexSymbolSection getSymbolTable() {
        return this.symbolTable;
    }

    public final void accept(belbeRexVisitor visitor) {
        visitor.visitRelocationSection(this);
    }
}
