/*
 * Builds a JUnit 4 BlockJUnit4ClassRunner for whatever class it is given, never returning null.
 */
package belbeRex;

public final class BlockRunnerFactory extends org.junit.runners.model.RunnerBuilder {
   @Override
    public final org.junit.runner.Runner runnerForClass(Class cls) throws org.junit.runners.model.InitializationError {
      return new org.junit.runners.BlockJUnit4ClassRunner(cls);
   }
}
