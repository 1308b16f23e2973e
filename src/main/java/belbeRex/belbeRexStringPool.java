package belbeRex;

/**
 * Interns character sequences. Each character step (previous char, char, position, id of the
 * prefix) maps to a chain id, so equal strings end in the same chain id and share one array.
 */
public final class belbeRexStringPool {
    /**
     * The hashmap associating every (previousChar, currentChar, position,
     * previousId) to a unique id.
     */
    private int[][] entries;

    /**
     * The number of used slots in each bucket of {@link #entries}.
     */
    private int[] bucketSizes;

    /**
     * The number of buckets in {@link #entries}.
     */
    private int bucketCount;

    /**
     * The last registered id.
     */
    private int idCount;

    /**
     * The characters decoded by the last call to
     * {@link #decodeUtf8(byte[], int, int)}.
     */
    private char[] result;

    /**
     * The last registered string id in {@link #strings}.
     */
    private int maxId;

    /**
     * The map associating every character chain id with its string id in
     * {@link #strings}.
     */
    private belbeRexIntMap idMap;

    /**
     * The unique strings indexed by their string id.
     */
    private char[][] strings;

    /**
     * Creates an empty string pool.
     */
    public belbeRexStringPool() {
        this(1000);
    }

    /**
     * Creates an empty string pool. The capacity argument is ignored.
     */
    private belbeRexStringPool(int capacity) {
        // The bucket count is fixed at 1000 and never rehashed; only individual buckets grow.
        this.bucketCount = 1000;
        this.idCount =
                -1;
        this.entries = new int[this.bucketCount][];
        this.bucketSizes =
                new int[this.bucketCount];

        for (int i = this.bucketCount; i-- > 0; ) {
            // Each bucket holds triples (packed chars, prefix id, chain id); 12 ints hold four
            // triples before growing.
            this.entries[i] = new int[12];
        }

        this.strings = new char[500][];
        this.idMap = new belbeRexIntMap(200);
    }

    /**
     * Returns the string id of a character chain id, registering a new one
     * when the chain is unknown.
     *
     * @param key the character chain id
     * @return the string id
     */
    private int idFor(int key) {
        int id;
        if ((id = this.idMap.lookup(key)) == 0) {
            // String ids start at maxId+1. maxId only rises in stringOf, so an id is handed out
            // once per new chain.
            this.idMap.store(key, id = this.maxId + 1);
        }
        return id;
    }

    /**
     * Gets the unique instance of a chain of character. Result is an
     * equivalent array of characters. Since <code>source</code> is
     * encoded in UTF-8, the result is not longer.
     *
     * @param source Character sequence.
     * @param start  The first index to take.
     * @param end    The first index <em>NOT</em> to take.
     * @return the unique instance of the decoded characters.
     */
    public final char[] decodeUtf8(byte[] source, int start, int end) {
        // UTF-8 never yields more chars than bytes, so end-start is an upper bound; t counts the
        // chars actually decoded.
        char[] result = new char[end - start];
        /*
         * Traverses the string and searchs in the hashmap what corresponds to
         * the current id and after the next character. In this last case, the
         * corresponding id is changed, otherwise a new id is registered.
         */
        char previousChar;
        // The sentinel 26 is the previous char for the first position, so the first step of every
        // chain uses the same previous char.
        char nextChar = 26;
        int currentId = -1;
        int t = 0;
        for (int i = start; i < end; i++) {
            previousChar =
                    nextChar;
            /*
             * Decodes the next character.
             */
            int b = 0xFF & source[i];
            // Decodes one-, two- and three-byte forms, reading the extra bytes by advancing i.
            // Four-byte sequences are not handled, and a sequence cut off at the end of the array
            // throws.
            if ((b & 0x80) == 0) {
                nextChar = (char) b;
            } else if ((b & 0x20) == 0) {
                nextChar = (char) (((b & 0x1F) << 6) | (0x3F & source[++i]));
            } else {
                nextChar = (char) (((b & 0x0F) << 12) | ((0x3F & source[++i]) << 6) |
                        (0x3F & source[++i]));
            }
            result[t++] = nextChar;
            // Previous char in the high 16 bits, current char in the low 16, e.g. 'a','b' gives
            // 0x00610062.
            int packedChars = (previousChar << 16) + nextChar; /* char
                                                                * size*/


            /*
             * Finds the corresponding bucket.
             */
            int[] bucket = this.entries[(packedChars + (t - 1 << 8)
                    & 0x7FFFFFFF) % this.bucketCount];
            int bucketSize = this.bucketSizes[(packedChars + (t - 1 << 8)
                    & 0x7FFFFFFF) % this.bucketCount];
            /*
             * Tries to find the current element.
             */
            boolean found = false;
            // Triples are scanned from the newest back; a match requires both the char pair and
            // the prefix id.
            for (int i2 = bucketSize; (i2 -= 3) >= 0; ) {
                if (bucket[i2] == packedChars && bucket[i2 + 1] == currentId) {
                    found =
                            true;
                    currentId =
                            bucket[i2 + 2];
                    break;
                }
            }

            if (!found) {
                /*
                 * Adds the new element to the bucket.
                 */
                if (bucketSize == bucket.length) {
                    /*
					 * The bucket must be extended.
					 */
                    int[] newBucket = new int[bucketSize << 1];
                    System.arraycopy(bucket, 0, newBucket, 0, bucketSize);
                    this.entries[(packedChars + (t - 1 << 8)
                            & 0x7FFFFFFF) % this.bucketCount] = newBucket;
                    bucket = newBucket;
                }

                bucket[bucketSize] =
                        packedChars;
                bucket[bucketSize + 1] = currentId;
                bucket[bucketSize + 2] = ++this.idCount;
                currentId = this.idCount;
                /*
                 * Stores the new bucket size for the next iteration.
                 */
                this.bucketSizes[(packedChars + (t - 1 << 8)
                        & 0x7FFFFFFF) % this.bucketCount] = bucketSize + 3;
            }
        }
        /*
         * Keeps the constructed string and gets the one stored in the hashmap
         * if found.
         */
        System.arraycopy(result, 0, this.result = new char[t], 0, t);
        return stringOf(idFor(currentId), this.result, 0, this.result.length);
    }

    /**
     * Gets the unique instance of a chain of character.
     *
     * @param string
     * @return the unique instance of the characters of the string.
     */
    public final char[] intern(String string) {
        char[] array = string.toCharArray();

        return intern(array, 0, array.length);
    }

    /**
     * Gets the unique instance of a chain of character.
     *
     * @param source Character sequence.
     * @param start  Ignored; the characters are read from index 0.
     * @param end    The first index <em>NOT</em> to take.
     * @return the unique instance of the characters.
     */
    public final char[] intern(char[] source, int start, int end) {
        /*
         * Traverses the string and searchs in the hashmap what corresponds to
         * the current id and after the next character. In this last case, the
         * corresponding id is changed, otherwise a new id is registered.
         */
        char previousChar;
        char nextChar = 26;
        int currentId = -1;
        // Reads from index 0 up to end whatever start is, using the same chain scheme as
        // decodeUtf8 with position t.
        int t = 0 - 1;
        while (++t < end) {
            previousChar =
                    nextChar;
            /*
             * Gets the next character.
             */
            nextChar = source[t];
            int packedChars = (previousChar << 16) + nextChar; /* char size */


            /*
             * Finds the corresponding bucket.
             */
            int[] bucket = this.entries[(packedChars + (t << 8)
                    & 0x7FFFFFFF) % this.bucketCount];
            int bucketSize = this.bucketSizes[(packedChars + (t << 8)
                    & 0x7FFFFFFF) % this.bucketCount];
            /*
             * Tries to find the current element.
             */
            boolean found = false;
            for (int i = bucketSize; (i -= 3) >= 0; ) {
                if (bucket[i] == packedChars && bucket[i + 1] == currentId) {
                    found =
                            true;
                    currentId =
                            bucket[i + 2];
                    break;
                }
            }

            if (!found) {
                /*
                 * Adds the new element to the bucket.
                 */
                if (bucketSize == bucket.length) {
                    /*
					 * The bucket must be extended.
					 */
                    int[] newBucket = new int[bucketSize << 1];
                    System.arraycopy(bucket, 0, newBucket, 0, bucketSize);
                    this.entries[(packedChars + (t << 8)
                            & 0x7FFFFFFF) % this.bucketCount] = newBucket;
                    bucket = newBucket;
                }

                bucket[bucketSize] =
                        packedChars;
                bucket[bucketSize + 1] = currentId;
                bucket[bucketSize + 2] = ++this.idCount;
                currentId = this.idCount;
                /*
                 * Stores the new bucket size for the next iteration.
                 */
                this.bucketSizes[(packedChars + (t << 8)
                        & 0x7FFFFFFF) % this.bucketCount] = bucketSize + 3;
            }
        }
        /*
         * Gets the string stored for the id of the whole chain.
         */
        return stringOf(idFor(currentId), source, 0, end);
    }

    /**
     * Returns the string stored for the given string id, storing a copy of
     * the given characters when the id is new.
     *
     * @param tokenId the string id
     * @param source  the characters
     * @param start   the first index to copy
     * @param end     the first index not to copy
     * @return the unique string for the id
     */
    private char[] stringOf(int tokenId, char[] source, int start, int end) {
        // An id at or below maxId is already stored, so its existing array is returned and the
        // source is not copied.
        if (tokenId <= this.maxId) {
            return this.strings[tokenId];
        } else {
            this.maxId =
                    tokenId;

            try {
                this.strings[tokenId] = new char[end - start];
                System.arraycopy(source, start, this.strings[tokenId],
                        0, end - start);
            } catch (ArrayIndexOutOfBoundsException e) {
                int length = this.strings.length;
                // When the id exceeds the array, it grows to tokenId+1000 slots, copying the old
                // entries.
                System.arraycopy(this.strings, 0, this.strings =
                		new char[tokenId + this.bucketCount][], 0, length);
                this.strings[tokenId] = new char[end - start];
                System.arraycopy(source, start, this.strings[tokenId],
                        0, end - start);
            }
            return this.strings[tokenId];
        }
    }
}
