/*
 * Runner builder that returns null for every class.
 */
package belbeRex;

public final class NullRunnerFactory extends org.junit.runners.model.RunnerBuilder {
   @Override
    public final org.junit.runner.Runner runnerForClass(Class cls) {
      return null;
   }
}
