/*
 * Reports events for one fixed Description to a RunNotifier, so callers report start, failures,
 * assumption failures and finish without passing the description each time. Nothing here enforces
 * the started, failures, finished order; the caller sequences those calls.
 */
package belbeRex;

import java.util.Iterator;

public final class TestEventNotifier {
   private final org.junit.runner.notification.RunNotifier notifier;
   private final org.junit.runner.Description description;

   public TestEventNotifier(org.junit.runner.notification.RunNotifier notifier, org.junit.runner.Description description) {
      this.notifier = notifier;
      this.description = description;
   }

   public final void addFailure(Throwable targetException) {
      // A MultipleFailureException is split into its parts, recursing so nested ones are split
      // too. Each leaf becomes a separate failure on the same description.
      if (targetException instanceof org.junit.runners.model.MultipleFailureException) {
         Iterator failureIterator = ((org.junit.runners.model.MultipleFailureException)targetException).getFailures().iterator();

         while(failureIterator.hasNext()) {
            Throwable t = (Throwable)failureIterator.next();
            // For example, Multiple[A, Multiple[B, C]] fires three failures: A, B, then C.
            this.addFailure(t);
         }
      } else {
         this.notifier.fireTestFailure(new org.junit.runner.notification.Failure(this.description, targetException));
      }

   }

   public final void addAssumptionFailure(org.junit.internal.AssumptionViolatedException e) {
      // Assumption violations go to fireTestAssumptionFailed, kept apart from the failure path in
      // addFailure.
      this.notifier.fireTestAssumptionFailed(new org.junit.runner.notification.Failure(this.description, e));
   }

   public final void fireTestFinished() {
      this.notifier.fireTestFinished(this.description);
   }

   public final void fireTestStarted() {
      this.notifier.fireTestStarted(this.description);
   }
}
