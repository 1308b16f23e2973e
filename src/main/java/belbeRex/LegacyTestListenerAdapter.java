/*
 * Translates JUnit 3 listener callbacks into JUnit 4 RunNotifier events, building a Description
 * for the Test on every call. Errors and assertion failures are both reported as plain test
 * failures.
 */
package belbeRex;

class LegacyTestListenerAdapter implements junit.framework.TestListener {
   private final org.junit.runner.notification.RunNotifier delegate;

   /**
    * Private, so package code creates the adapter through the two-argument constructor, whose byte
    * is ignored.
    */
   private LegacyTestListenerAdapter(org.junit.runner.notification.RunNotifier delegate) {
      this.delegate = delegate;
   }

    public void endTest(junit.framework.Test test) {
      delegate.fireTestFinished(describeTest(test));
   }

    public void startTest(junit.framework.Test test) {
      delegate.fireTestStarted(describeTest(test));
   }

    public void addError(junit.framework.Test test, Throwable t) {
      org.junit.runner.notification.Failure failure = new org.junit.runner.notification.Failure(describeTest(test), t);
      delegate.fireTestFailure(failure);
   }

   private org.junit.runner.Description describeTest(junit.framework.Test test) {
      // A Test that is also a Runner keeps its own description. A TestCase is named by getName and
      // any other Test by its toString, always under its runtime class.
      return test instanceof org.junit.runner.Runner ? ((org.junit.runner.Runner) test).getDescription() : org.junit.runner.Description.createTestDescription(test.getClass(), test instanceof junit.framework.TestCase ? ((junit.framework.TestCase) test).getName() : test.toString());
   }

    public void addFailure(junit.framework.Test test, junit.framework.AssertionFailedError e) {
      // Routes assertion failures through addError, so the notifier sees no difference between the
      // two.
      this.addError(test, e);
   }

   LegacyTestListenerAdapter(org.junit.runner.notification.RunNotifier delegate, byte unused) {
      this(delegate);
   }
}
