package belbeRex;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Per class, chooses the comparator that belbeRexMethodSorter applies to declared methods.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface belbeRexMethodOrder
{
    MethodSorting sorter();
}
