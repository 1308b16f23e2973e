/*
 * Supplies a SuiteMethodRunner for any class with a public no-argument suite method, and null
 * otherwise.
 */
package belbeRex;

public final class SuiteMethodRunnerFactory extends org.junit.runners.model.RunnerBuilder {
   @Override
    public final org.junit.runner.Runner runnerForClass(Class testClass) {
      return hasSuiteMethod(testClass) ? new SuiteMethodRunner(testClass) : null;
   }

   private static boolean hasSuiteMethod(Class testClass) {
      try {
         // Only existence is checked here. A suite method that is not static passes and then fails
         // when SuiteMethodRunner is constructed.
         testClass.getMethod("suite");
         return true;
      } catch (NoSuchMethodException e) {
         return false;
      }
   }
}
