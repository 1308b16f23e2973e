/*
 * Runs a class through a JUnit 3.8 runner built from the Test its static suite() method returns.
 * The suite is produced inside the constructor call, so any failure surfaces while the runner is
 * being constructed.
 */
package belbeRex;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class SuiteMethodRunner extends org.junit.internal.runners.JUnit38ClassRunner {
   public SuiteMethodRunner(Class cls) {
      super(suiteFor(cls));
   }

   private static junit.framework.Test suiteFor(Class cls) {
      try {
         try {
            // getMethod finds only a public, no-argument suite, including an inherited one.
            // Otherwise NoSuchMethodException escapes unchecked.
            Method suiteMethod = cls.getMethod("suite");
            if (!Modifier.isStatic(suiteMethod.getModifiers())) {
               // An instance method is refused because it is invoked with a null receiver.
               throw new Exception(cls.getName() + ".suite() must be static");
            }
            // A result that is not a Test fails the cast with ClassCastException.
            return (junit.framework.Test)suiteMethod.invoke((Object)null);
         } catch (InvocationTargetException e) {
            // Rethrows what suite() itself threw rather than the reflection wrapper.
            throw e.getCause();
         }
      } catch (Throwable t) {
         throw sneakyThrow(t);
      }
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
