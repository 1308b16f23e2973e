/*
 * Orders reflected Method objects by the hash code of their names, with the smaller hash first,
 * and passes equal hashes to belbeRexMethodSorter.alternateOrder.
 */
package belbeRex;

import java.lang.reflect.Method;
import java.util.Comparator;

final class belbeRexMethodHashComparator implements Comparator 
{
   public final int compare(Object first, Object second)
   {
      Method method1 = (Method)first;
      Method method2 = (Method)second; 
      int hash1 = method1.getName().hashCode();
      int hash2 = method2.getName().hashCode();

      int result = 0;
      
      if(hash1 != hash2)
      {
         if(hash1 < hash2)
        	 result = -1;
         else
        	 result = 1;
      } else
      {
    	  // Equal hashes do not prove equal names, so the tie goes to the other comparator.
    	  result = belbeRexMethodSorter.alternateOrder.compare(method1, method2);
      }

      return result;
   }
}
