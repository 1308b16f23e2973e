package belbeRex;

import java.util.Iterator;

public final class TestEventNotifier {
   private final TestNotifier notifier;
   private final org.junit.runner.Description description;

   public TestEventNotifier(TestNotifier notifier, org.junit.runner.Description description) {
      this.notifier = notifier;
      this.description = description;
   }

   public final void addFailure(Throwable targetException) {
      if (targetException instanceof MultipleFailuresException) {
         Iterator failureIterator = ((MultipleFailuresException)targetException).getFailures().iterator();

         while(failureIterator.hasNext()) {
            Throwable t = (Throwable)failureIterator.next();
            this.addFailure(t);
         }
      } else {
         this.notifier.fireTestFailure(new TestFailure(this.description, targetException));
      }

   }

   public final void addAssumptionFailure(AssumptionViolation e) {
      this.notifier.fireTestAssumptionFailed(new TestFailure(this.description, e));
   }

   public final void fireTestFinished() {
      this.notifier.fireTestFinished(this.description);
   }

   public final void fireTestStarted() {
      this.notifier.fireTestStarted(this.description);
   }
}
