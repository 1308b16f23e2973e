/*
 * Relocation entry whose offset, symbol and type are fixed at construction. Static helpers split a
 * raw info word, and accept dispatches to visitRelocation.
 */
package belbeRex;

/**
 * Relocation entry: r_info holds the symbol index above the low 8 bits of the relocation type.
 */
public class RelocationElement implements belbeRexRelocation {
    private int offset;
    private belbeRexSymbol symbol;
    private int type;

    public RelocationElement(int offset, belbeRexSymbol symbol, int type) {
        this.offset = offset;
        this.symbol = symbol;
        this.type = type;
    }

    /**
     * The unsigned shift keeps the index non-negative: 0x80000105 gives 0x800001.
     */
    public static int symbolIndex(int info) {
        return info >>> 8;
    }

    /**
     * Keeps the low byte: 0x00001205 gives type 5, while symbolIndex gives 0x12.
     */
    public static int relocationType(int info) {
        return info & 0xff;
    }

    public final belbeRexSymbol getSymbol() {
        return this.symbol;
    }

    public final int getType() {
        return this.type;
    }

    public final int getOffset() {
        return this.offset;
    }

    public void accept(belbeRexVisitor visitor) {
        visitor.visitRelocation(this);
    }
}
