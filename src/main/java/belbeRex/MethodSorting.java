package belbeRex;

import java.util.Comparator;

/**
 * The method orders a class can choose with {@link belbeRexMethodOrder}.
 */
public enum MethodSorting {
    /** Hash of the name, then the name. */
    DEFAULT(belbeRexMethodSorter.defaultOrder),
    /** Name, then signature. */
    NAME_ASCENDING(belbeRexMethodSorter.alternateOrder),
    /** The order the JVM returns. */
    JVM(null);

    private final Comparator comparator;

    MethodSorting(Comparator comparator) {
        this.comparator = comparator;
    }

    /**
     * Returns null for JVM, so callers must check for null before sorting.
     */
    public Comparator comparator() {
        return this.comparator;
    }
}
