package belbeRex;

/**
 * String table section: names stored one after the other, each ending with a zero byte.
 */
public final class belbeRexStringTable extends ElfContentSection {
    public belbeRexStringTable(char[] name, int type, int flags, Address address, int size, int alignment, byte[] data) {
        super(name, type, flags, address, size, alignment, 0, data);
    }

    /**
     * Returns the pooled name that starts at the given offset and ends before the next zero byte or
     * at the end of the table.
     */
    public final char[] getString(belbeRexStringPool pool, int offset) {
        int end = offset;
        // Stops at the first zero byte or at the end of the data. For data "\0.text\0", offset 1
        // gives ".text" and offset 0 gives an empty name.
        while (end < this.data.length && this.data[end] != 0) {
            end++;
        }
        // The end index is exclusive, so the zero byte itself is never decoded.
        return pool.decodeUtf8(this.data, offset, end);
    }

    @Override
    public final void accept(belbeRexVisitor visitor) {
        visitor.visitStringTable(this);
    }
}
