/*
 * Group section node whose symbol table, signature symbol and member nodes are public fields
 * assigned after construction. The getters return them as stored, null until set, and accept
 * dispatches to visitGroup.
 */
package belbeRex;

/**
 * Section group: its member sections and the symbol that names the group.
 */
public final class belbeRexGroupSection extends belbeRexNode {
    public belbeRexSymbolTable symbolTable;
    public belbeRexSymbol signature;
    /**
     * Each member can point back here through belbeRexNode.sectionGroup.
     */
    public belbeRexNode[] members;

    public belbeRexGroupSection(char[] name, int type, int flags, Address address, int size, int alignment) {
        super(name, type, flags, address, size, alignment);
    }

    public final belbeRexSymbolTable getSymbolTable() {
        return this.symbolTable;
    }

    public final belbeRexSymbol getSignature() {
        return this.signature;
    }

    public final belbeRexNode[] getMembers() {
        return this.members;
    }

    public final void accept(belbeRexVisitor visitor) {
        visitor.visitGroup(this);
    }
}
