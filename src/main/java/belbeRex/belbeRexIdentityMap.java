package belbeRex;

/**
 * Map comparing keys by reference while hashing them with hashCode. Keys and values live in
 * growing arrays, and buckets hold index pairs into them.
 */
public final class belbeRexIdentityMap {
    /**
     * The storage for the keys indexed by entries of the table.
     */
    private Object[] keys;

    /**
     * The storage for the values indexed by entries of the table.
     */
    private Object[] values;

    /**
     * The index of the last key stored in {@link #keys}.
     */
    private int keyCount;

    /**
     * The index of the last value stored in {@link #values}.
     */
    private int valueCount;

    /**
     * The hash table. Each bucket starts with the next free index in the
     * bucket, followed by couples (index in {@link #keys}, index in
     * {@link #values}).
     */
    private int[][] buckets;

    /**
     * The bucket size that triggers a rebuild of {@link #buckets}.
     */
    private int bucketCapacity;

    /**
     * Creates an empty map comparing keys by identity.
     */
    public belbeRexIdentityMap() {
        this(500);
    }

    /**
     * Creates an empty map comparing keys by identity. The capacity argument
     * is ignored; 500 is used.
     *
     * @param capacity ignored
     */
    private belbeRexIdentityMap(int capacity) {
        this(500, 24);
    }

    /**
     * Creates an empty map comparing keys by identity.
     *
     * @param capacity     the initial capacity of the key and value storages
     * @param bucketsCount the initial number of buckets
     */
    private belbeRexIdentityMap(int capacity, int bucketsCount) {
        // The counts start at -1 so that the first pre-increment stores at index 0.
        this.keyCount =
                this.valueCount = -1;

        this.keys = new Object[capacity];
        this.values = new Object[capacity];

        this.buckets = new int[bucketsCount][];
        // 21 slots give a size counter plus ten index pairs per bucket.
        this.bucketCapacity = 21;

        for (int i = bucketsCount; --i >= 0; ) {
            this.buckets[i] = new int[21];
            this.buckets[i][0] = 1;
        }
    }

    /**
     * Gets the value associated with the specified key.
     *
     * @param key The key whose associated value is to be returned.
     * @return the value to which this map maps the specified key, or
     * <code>null</code> if this map does not contain the key.
     */
    public final Object get(Object key) {
        int[] list;
        // The bucket is chosen by hashCode but matched by ==, so an equal but distinct key is not
        // found.
        int i = (list = this.buckets[(key.hashCode() & 0x7FFFFFFF) % this.buckets.length])[0];

        while (--i > 0) {
            if (key == this.keys[list[--i]]) {
                return this.values[list[i + 1]];
            }
        }

        return null;
    }

    /**
     * Associates the specified value with the specified key. If the key already
     * exists, the previous value is replaced by this one.
     *
     * @param key   Key parameter
     * @param value Value parameter
     */
    public final void put(Object key, Object value) {
        int[] list;
        int size;

        /*
         * Gets the list from the first array associated to the hashcode of the
         * key to add.
         */
        do {
            list = this.buckets[(key.hashCode() & 0x7FFFFFFF) % this.buckets.length];

            // An existing key keeps its key slot; only its value slot is overwritten.
            for (int j = size = list[0]; --j > 0; ) {
                if (key == this.keys[list[--j]]) {
                    this.values[list[j + 1]] = value;
                    return;
                }
            }
            //End for(j)

            if (size == this.bucketCapacity) {
                /*
                 * The bucket is full. Rebuild the table, alternately doubling
                 * the bucket count and enlarging the buckets, and try again.
                 */
                boolean extend = true;
                int j2;

                // Each retry either doubles the bucket count (extend) or widens buckets to
                // 2*capacity+1 slots while keeping the count. Overflow during a pass flips the
                // mode once per pass and repeats the pass.
                do {
                    j2 = 0;

                    // Values are copied into a fresh array in rehash order, so their indexes
                    // change; key indexes are kept.
                    Object[] table1 = this.values;
                    this.values = new Object[this.keys.length];
                    this.valueCount = -1;
                    int[][] table2 = this.buckets;

                    int bcount, bcap;

                    if (extend) {
                        bcount = this.buckets.length << 1;
                        bcap = table2[0].length;
                    } else {
                        bcap = 2 * this.bucketCapacity + 1;

                        bcount = this.buckets.length;
                        this.bucketCapacity = bcap;
                    }

                    this.buckets = new int[bcount][];

                    for (int i = bcount; --i >= 0; ) {
                        this.buckets[i] = new int[bcap];
                        this.buckets[i][0] = 1;
                    }

                    for (int j = table2.length; --j >= 0; ) {
                        int[] tmp = table2[j];

                        for (int i = tmp[0]; --i > 0; ) {
                            int keyIndex = tmp[--i];
                            Object storedKey = this.keys[keyIndex];
                            list = this.buckets[(storedKey.hashCode() & 0x7FFFFFFF) % bcount];
                            // A bucket is treated as full two slots before its end, so overflow
                            // grows it by one pair in place.
                            if (list[0] == list.length - 2) {
                                extend = j2 == 0 ? !extend : extend;
                                j2 = 1;


                                int[] tmp2 = new int[list[0] + 2];
                                System.arraycopy(list, 0, tmp2, 0, list[0]);
                                this.buckets[(storedKey.hashCode() & 0x7FFFFFFF) % bcount] = tmp2;
                                list = tmp2;
                            }

                            list[list[0]] = keyIndex;
                            list[list[0] + 1] = this.addValue(table1[tmp[i + 1]]);
                            list[0] +=
                                    2;
                        }
                    }
                } while (j2 != 0);

            } else {
                /*
                 * This couple (key, value) does not already exist and there is
                 * enough space. Add it.
                 */
                break;
            }
        }
        while (true);

        // Growth relies on the index exception. Capacity doubles, so with 500 keys the 501st store
        // resizes to 1000.
        try {
            this.keys[++this.keyCount] = key;
        } catch (ArrayIndexOutOfBoundsException e) {
            System.arraycopy(this.keys, 0, this.keys = new Object[this.keyCount << 1], 0, this.keyCount);
            this.keys[this.keyCount] = key;
        }

        // The new pair goes into the free slot found above, which the loop guarantees exists.
        list[size] = this.keyCount;
        list[size + 1] = this.addValue(value);
        list[0] =
                size + 2;
    }

    /**
     * Adds the value in the registered values storage and gives its index
     * in the storage.
     *
     * @param value Value to add
     * @return the index where we can find the value
     */
    private int addValue(Object value) {
        try {
            this.values[++this.valueCount] = value;
        } catch (ArrayIndexOutOfBoundsException e) {
            System.arraycopy(this.values, 0, this.values = new Object[this.valueCount << 1], 0, this.valueCount);
            this.values[this.valueCount] = value;
        }
        return this.valueCount;
    }

    /**
     * Returns a description of the mappings of this map.
     *
     * @return the mappings as <code>{ key=value, ... }</code>
     */
    @Override
    public final String toString() {
        int[][] buckets = this.buckets;
        Object[] keys = this.keys;
        Object[] values = this.values;
        StringBuffer buffer;
        (buffer =
                new StringBuffer()).append("{ ");
        int j = buckets.length;

        while (--j >= 0) {
            int[] tmp;
            // This loop steps back one pair per iteration and reads the pair as tmp[i-1] and
            // tmp[i].
            for (int i = (tmp = buckets[j])[0]; --i > 0; i--) // must be strictly greater than 0
            {
                if (tmp[i] >= 0) {
                    buffer.append(keys[tmp[i - 1]] == null ? "null" : keys[tmp[i - 1]].toString()).append('=').append(
                            values[tmp[i]] == null ? "null" : values[tmp[i]].toString()).append(", ");
                }
            }
        }

        buffer.append('}');
        return buffer.toString();
    }
}
