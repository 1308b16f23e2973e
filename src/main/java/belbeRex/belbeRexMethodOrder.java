package belbeRex;

/**
 * Per class, chooses the comparator that belbeRexMethodSorter applies to declared methods.
 */
public @interface belbeRexMethodOrder
{
    MethodSorting sorter();
}
