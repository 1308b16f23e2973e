/*
 * Adds a signed int addend to the inherited offset, symbol and type fields.
 */
package belbeRex;

/**
 * Relocation entry with an explicit addend.
 */
public final class belbeRexRelocationWithAddend extends RelocationElement implements belbeRexRelocationAddend {
    private int addend;

    public belbeRexRelocationWithAddend(int offset, belbeRexSymbol symbol, int type, int addend) {
        super(offset, symbol, type);
        this.addend = addend;
    }

    public final int getAddend() {
        return this.addend;
    }

    @Override
    public final void accept(belbeRexVisitor visitor) {
        // With no call to super, visitors see this entry through visitRelocationWithAddend and
        // never through visitRelocation.
        visitor.visitRelocationWithAddend(this);
    }
}
