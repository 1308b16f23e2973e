package belbeRex;

/**
 * Growable array list with public fields; size is the last used index, so -1 means empty.
 */
public final class belbeRexObjectList {
    /**
     * Creates an empty list.
     */
    public belbeRexObjectList() {
        this(10);
    }

    /**
     * The items of the list.
     */
    public Object[] items;

    /**
     * The index of the last item in {@link #items}.
     */
    public int size;

    /**
     * Creates an empty list with room for 10 items; the argument is ignored.
     *
     * @param size2 ignored
     */
    private belbeRexObjectList(int size2) {
        super();
        this.size =
                -1;
        // Always ten initial slots, whatever the argument.
        this.items = new Object[10];
    }

    /**
     * Appends an item, growing the storage when needed.
     *
     * @param visited the item to add
     * @return the index of the added item
     */
    public final int add(Object visited) {
        try {
            // The first item that does not fit doubles the storage: 10 slots become 20.
            this.items[++this.size] = visited;
        } catch (ArrayIndexOutOfBoundsException e) {
            System.arraycopy(this.items, 0, this.items = new Object[this.size << 1], 0, this.size);
            this.items[this.size] = visited;
        }
        return this.size;
    }
}
