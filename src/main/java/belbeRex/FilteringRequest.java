/*
 * Wraps another Request so the runner it yields is narrowed by a Filter. When the filter leaves no
 * tests, it returns a runner that reports the mismatch as a failure instead of throwing.
 */
package belbeRex;

public final class FilteringRequest extends org.junit.runner.Request {
   private final org.junit.runner.Request runner;
   private final org.junit.runner.manipulation.Filter filter;

   public FilteringRequest(org.junit.runner.Request runner, org.junit.runner.manipulation.Filter filter) {
      this.runner = runner;
      this.filter = filter;
   }

   @Override
    public final org.junit.runner.Runner getRunner() {
      try {
         // The delegate runner is fetched anew on each call and the filter is applied to it in
         // place, so the object returned is the delegate itself.
         org.junit.runner.Runner delegateGraph = this.runner.getRunner();
         this.filter.apply(delegateGraph);
         return delegateGraph;
      } catch (org.junit.runner.manipulation.NoTestsRemainException e) {
         // The failure is attributed to the Filter class, and the message names the filter's
         // description and the wrapped request.
         return new InitializationErrorRunner(org.junit.runner.manipulation.Filter.class, new Exception(String.format("No tests found matching %s from %s", this.filter.describe(), this.runner.toString())));
      }
   }
}
