package belbeRex;

/**
 * Byte buffer written at a movable position in a file's byte order (encoding 1: little-endian,
 * otherwise big-endian). It grows as needed.
 */
public final class belbeRexOutputBuffer {
    private boolean littleEndian;
    private byte[] bytes;
    /** The next position written. */
    public int position;
    /** The end of what was written or reserved so far. */
    private int end;

    /**
     * Writes into the given array itself, from position 0.
     */
    public belbeRexOutputBuffer(int encoding, byte[] bytes) {
        // Encoding 1 selects little-endian; any other value, 2 included, selects big-endian.
        this.littleEndian = encoding == 1;
        this.bytes = bytes;
    }

    public belbeRexOutputBuffer(int encoding, int capacity) {
        this(encoding, new byte[capacity]);
    }

    public final int getPosition() {
        return this.position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    /**
     * Skips the given count of bytes and returns the position where they start.
     */
    public final int reserve(int count) {
        // Reserved bytes are not cleared. They are 0 in a new array and keep their old contents in
        // an array passed in.
        int start = this.position;
        moveTo(start + count);
        return start;
    }

    public final void writeByte(int value) {
        int pos = this.position;
        moveTo(pos + 1);
        this.bytes[pos] = (byte) value;
    }

    /**
     * Writes the low size bytes of the value.
     */
    public final void writeValue(long value, int size) {
        for (int i = 0; i < size; i++) {
            // For value 0x1234 and size 2, little-endian writes 0x34 then 0x12, and big-endian
            // writes 0x12 then 0x34.
            int shift = 8 * (this.littleEndian ? i : size - 1 - i);
            // Only the low 8 bits of each shifted value reach the array.
            writeByte((int) (value >>> shift));
        }
    }

    public final void writeShort(int value) {
        writeValue(value, 2);
    }

    public final void writeInt(int value) {
        writeValue(value, 4);
    }

    public final void writeBytes(byte[] values) {
        int pos = this.position;
        moveTo(pos + values.length);
        // Copied only after moveTo, so the array is already large enough.
        System.arraycopy(values, 0, this.bytes, pos, values.length);
    }

    /**
     * Returns a copy of the bytes up to the furthest one written or reserved.
     */
    public final byte[] toByteArray() {
        // The length comes from end, not position, so moving back with setPosition does not
        // shorten the result.
        byte[] result = new byte[this.end];
        System.arraycopy(this.bytes, 0, result, 0, this.end);
        return result;
    }

    private void moveTo(int newPosition) {
        if (newPosition > this.bytes.length) {
            // Doubles the array, or grows it to exactly the needed size if that is larger: length
            // 16 to position 40 gives 40, to position 20 gives 32. After growing, writes no longer
            // reach an array passed to the constructor.
            byte[] grown = new byte[Math.max(newPosition, 2 * this.bytes.length)];
            System.arraycopy(this.bytes, 0, grown, 0, this.bytes.length);
            this.bytes = grown;
        }
        // setPosition bypasses this method, so it neither grows the array nor moves end.
        this.position = newPosition;
        if (newPosition > this.end) {
            this.end = newPosition;
        }
    }
}
