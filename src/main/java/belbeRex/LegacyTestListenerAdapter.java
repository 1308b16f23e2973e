package belbeRex;

class LegacyTestListenerAdapter implements LegacyTestListener {
   private final TestNotifier delegate;

   private LegacyTestListenerAdapter(TestNotifier delegate) {
      this.delegate = delegate;
   }

    public void testFinished(LegacyTest test) {
      delegate.fireTestFinished(describeTest(test));
   }

    public void testStarted(LegacyTest test) {
      delegate.fireTestStarted(describeTest(test));
   }

    public void testFailure(LegacyTest test, Throwable t) {
      TestFailure failure = new TestFailure(describeTest(test), t);
      delegate.fireTestFailure(failure);
   }

   private org.junit.runner.Description describeTest(LegacyTest test) {
      return test instanceof org.junit.runner.Runner ? ((org.junit.runner.Runner) test).getDescription() : org.junit.runner.Description.createTestDescription(test.getClass(), test instanceof LegacyTestCase ? ((LegacyTestCase) test).getName() : test.toString());
   }

    public void testAssertionFailure(LegacyTest test, LegacyAssertionError e) {
      this.testFailure(test, e);
   }

   LegacyTestListenerAdapter(TestNotifier delegate, byte unused) {
      this(delegate);
   }
}
