package belbeRex;

/**
 * Int-to-int hash map. A value of 0 means absent, so 0 can never be stored and lookup returns 0
 * for a missing key.
 */
public final class belbeRexIntMap {
    /**
     * The list of (key, value) couples whose keys hashcode is the array index.
     * The first element of each list is the next free index in the list.
     */
    private int[][] buckets;

    /**
     * The length of {@link #buckets}.
     */
    private int bucketCount;

    /**
     * Creates an empty map with 50 initial buckets.
     */
    public belbeRexIntMap() {
        this(50);
    }

    /**
     * Creates an empty map with the specified number of initial buckets.
     *
     * @param capacity the initial number of buckets
     */
    public belbeRexIntMap(int capacity) {
        this.buckets = new int[capacity][];
        this.bucketCount = this.buckets.length;

        for (int i = capacity; --i >= 0; ) {
            // 21 slots give a size counter plus ten key/value pairs; the counter starts at 1, the
            // first free slot.
            this.buckets[i] = new int[21];
            this.buckets[i][0] = 1;
        }
    }

    /**
     * Returns the value associated with the specified key.
     *
     * @param key the key to look up
     * @return the associated value or <code>0</code>.
     */
    public final int lookup(int key) {
        // Masking the sign bit keeps the index non-negative for negative keys.
        int[] list = this.buckets[(key & 0x7FFFFFFF) % this.bucketCount];
        int i = list[0];

        // Pairs are scanned from the last one back: with list[0]=5, keys are read at index 3 then
        // 1.
        while (--i > 0) {
            if (list[--i] == key) {
                return list[i + 1];
            }
        }

        return 0;
    }

    /**
     * Adds the specified couple (key, value). If the key already exists, the
     * previous value is replaced by this one. A <code>0</code> value is
     * ignored.
     *
     * @param key the key
     * @param value the value to associate with the key
     */
    public final void store(int key, int value) {
        // A zero value skips the whole body, so storing 0 neither adds nor removes the key.
        while (value != 0) {
            int[] list;
            int size = (list = this.buckets[(key & 0x7FFFFFFF) % this.bucketCount])[0];
            int i = size;
            while (--i > 0)
                if (list[--i] == key) {
                    list[i + 1] = value;
                    return;
                }

            // size 21 means all ten pairs are used, which triggers a rehash.
            if (size != 21) {
                list[size] = key;
                list[size + 1] = value;
                list[0] +=
                        2;
                return;
            } else {
                /*
                 * The bucket count is doubled. Recompute the table and try
                 * again with this larger size.
                 */
                boolean extend;

                do {
                    extend = false;

                    int[][] table1 = this.buckets;
                    this.buckets =
                            new int[(this.bucketCount = this.buckets.length << 1)][];

                    for (int j = this.bucketCount; --j >= 0; ) {
                        this.buckets[j] = new int[21];
                        this.buckets[j][0] = 1;
                    }

                    // Entries are rehashed into twice as many buckets. A bucket that overflows
                    // grows by one pair and the pass is repeated. The outer loop then retries the
                    // insertion.
                    for (int j = table1.length; --j >= 0; ) {
                        int[] tmp = table1[j];

                        for (i = tmp[0]; --i > 0; ) {
                            int movedKey = tmp[--i];
                            list = this.buckets[(movedKey & 0x7FFFFFFF) % this.bucketCount];

                            if (list[0] == list.length) {
                                extend = true;

                                int[] tmp2 = new int[list[0] + 2];
                                System.arraycopy(list, 0, tmp2, 0, list[0]);
                                this.buckets[(movedKey & 0x7FFFFFFF) % this.bucketCount] = tmp2;
                                list = tmp2;
                            }

                            list[list[0]] = movedKey;
                            list[list[0] + 1] = tmp[i + 1];
                            list[0] +=
                                    2;
                        }
                    }
                } while (extend);
            }
        }
    }
}
