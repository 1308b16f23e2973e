/*
 * Returns a class's declared methods sorted by a comparator, taken from the class's
 * belbeRexMethodOrder annotation if present, otherwise from defaultOrder.
 */
package belbeRex;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Comparator;

public final class belbeRexMethodSorter
{
    public static final Comparator defaultOrder  = new belbeRexMethodHashComparator();
    public static final Comparator alternateOrder = new belbeRexMethodNameComparator();

    public static Method[] sortedMethods(final Class clazz)
    {
        Comparator comparator;
        belbeRexMethodOrder annotation;
        // A class-level belbeRexMethodOrder replaces defaultOrder.
        if ((annotation = ((belbeRexMethodOrder) clazz.getAnnotation(belbeRexMethodOrder.class))) != null) {
            comparator = annotation.sorter().comparator();
        } else {
            comparator = defaultOrder;
        }
        // getDeclaredMethods gives no particular order, so sorting here makes the result
        // repeatable.
        Method[] methods = clazz.getDeclaredMethods();
        // If the chosen MethodSorting yields a null comparator, the methods stay in reflection
        // order.
        if (comparator != null) { Arrays.sort(methods, comparator); }
        return methods;
    }

}
