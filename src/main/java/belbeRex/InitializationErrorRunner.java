/*
 * Reports failures that stopped a test class from being set up as failing tests. The constructor
 * unwraps the given throwable into a list of causes once. getDescription and run then walk that
 * same list, yielding one test named initializationError per cause.
 */
package belbeRex;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class InitializationErrorRunner extends org.junit.runner.Runner {
   private final List causes;
   private final Class testClass;

   public InitializationErrorRunner(Class testClass, Throwable cause) {
      if (testClass == null) {
         // A null class is rejected before any cause is examined.
         throw new NullPointerException("Test class cannot be null");
      } else {
         this.testClass = testClass;
         this.causes = this.getCauses(cause);
      }
   }

   @Override
    public final org.junit.runner.Description getDescription() {
      org.junit.runner.Description d = org.junit.runner.Description.createSuiteDescription(this.testClass);
      Iterator causeIterator = this.causes.iterator();

      // One child description per cause.
      while(causeIterator.hasNext()) {
         // The cause itself is unused and only counted, so two causes give two identical
         // initializationError children.
         causeIterator.next();
         d.addChild(this.describeError());
      }

      return d;
   }

   @Override
    public final void run(org.junit.runner.notification.RunNotifier notifier) {
      Iterator causeIterator = this.causes.iterator();

      while(causeIterator.hasNext()) {
         Throwable cause = (Throwable)causeIterator.next();
         org.junit.runner.Description desc = this.describeError();
         // Each cause is reported as started, failed, then finished, matching one child from
         // getDescription.
         notifier.fireTestStarted(desc);
         notifier.fireTestFailure(new org.junit.runner.notification.Failure(desc, cause));
         notifier.fireTestFinished(desc);
      }

   }

   private List getCauses(Throwable cause) {
      // Peels every InvocationTargetException layer. If a layer has no cause, the loop ends with
      // null, which becomes a one-element list holding null.
      while(cause instanceof InvocationTargetException) {
         cause = cause.getCause();
      }

      // Both the current and the legacy InitializationError expand into their own cause lists. Any
      // other throwable becomes a one-element list.
      return cause instanceof org.junit.runners.model.InitializationError ? ((org.junit.runners.model.InitializationError)cause).getCauses() : (cause instanceof org.junit.internal.runners.InitializationError ? ((org.junit.internal.runners.InitializationError)cause).getCauses() : Arrays.asList(cause));
   }

   private org.junit.runner.Description describeError() {
      // A fresh description is built on each call, all with the same class and name.
      return org.junit.runner.Description.createTestDescription(this.testClass, "initializationError");
   }
}
