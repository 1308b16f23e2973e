/*
 * Orders reflected Method objects by name, then breaks name ties by their toString text, which
 * includes the parameter types.
 */
package belbeRex;

import java.lang.reflect.Method;
import java.util.Comparator;

final class belbeRexMethodNameComparator implements Comparator
{
   public final int compare(Object first, Object second)
   {
      Method method1 = (Method)first;
      Method method2 = (Method)second;
      int nameOrder;
      return (nameOrder = method1.getName().compareTo(method2.getName())) != 0?nameOrder:method1.toString().compareTo(method2.toString());
   }
}
