/*
 * Table section that passes entry size 0 to its base and dispatches to visitWordTable, which
 * accepts any belbeRexTableSection rather than this class.
 */
package belbeRex;

/**
 * Symbol hash table section, made of 32-bit words.
 */
public final class belbeRexHashTable extends belbeRexTableSection {
    public belbeRexHashTable(char[] name, int type, int flags, Address address, int size, int alignment, byte[] data) {
        super(name, type, flags, address, size, alignment, data);
    }

    @Override
    public final void accept(belbeRexVisitor visitor) {
        visitor.visitWordTable(this);
    }
}
