/*
 * Symbol entry that keeps the raw info and other words and decodes binding and type on each call.
 * It names its section either by header index or by object, depending on which constructor built
 * it.
 */
package belbeRex;

/**
 * Symbol read from a symbol table: st_info holds the binding (high nibble) and the type (low
 * nibble), st_other the visibility.
 */
public final class Symbol implements belbeRexSymbol {
    private char[] name;
    private int value;
    private int size;
    private int info;
    private int other;
    private int sectionIndex;
    private belbeRexSection section;

    public Symbol(char[] name, int value, int size, int info, int other, int sectionIndex) {
        this.name = name;
        this.value = value;
        this.size = size;
        this.info = info;
        this.other = other;
        this.sectionIndex = sectionIndex;
    }

    /**
     * Chains with section index 0, so symbols built this way report index 0 and carry the section
     * object instead.
     */
    public Symbol(char[] name, int value, int size, int info, int other, belbeRexSection section) {
        this(name, value, size, info, other, 0);
        this.section = section;
    }

    public final char[] getName() {
        return this.name;
    }

    public final int getType() {
        return this.info & 0x0f;
    }

    public final int getVisibility() {
        return this.other;
    }

    /**
     * Masking after the signed shift keeps the result in 0..15 even for a negative info; info 0x12
     * gives binding 1 and type 2.
     */
    public final int getBinding() {
        return (this.info >> 4) & 0x0f;
    }

    public final Address getValueAddress() {
        return new Address32(this.value);
    }

    public final int getSize() {
        return this.size;
    }

    public final int getSectionIndex() {
        return this.sectionIndex;
    }

    public final belbeRexSection getSection() {
        return this.section;
    }

    public final void accept(belbeRexVisitor visitor) {
        visitor.visitSymbol(this);
    }
}
