/*
 * Runs a reflective action supplied by a subclass and lets any exception escape unchecked. An
 * InvocationTargetException is first unwrapped to the exception the invoked code threw, so callers
 * see that exception itself.
 */
package belbeRex;

import java.lang.reflect.InvocationTargetException;

public abstract class ReflectiveCall {
   public final Object run() {
      try {
         try {
            return this.runReflectively();
         } catch (InvocationTargetException e) {
            throw e.getTargetException();
         }
      } catch (Throwable t) {
         // Checked exceptions such as IllegalAccessException also leave through here, even though
         // run declares none.
         throw sneakyThrow(t);
      }
   }

   protected abstract Object runReflectively() throws IllegalAccessException, InstantiationException, InvocationTargetException;

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
