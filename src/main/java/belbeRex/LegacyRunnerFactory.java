/*
 * Supplies a JUnit 3.8 runner for TestCase subclasses and returns null for every other class.
 */
package belbeRex;

public final class LegacyRunnerFactory extends org.junit.runners.model.RunnerBuilder {
   @Override
    public final org.junit.runner.Runner runnerForClass(Class cls) {
      return junit.framework.TestCase.class.isAssignableFrom(cls) ? new org.junit.internal.runners.JUnit38ClassRunner(cls) : null;
   }
}
