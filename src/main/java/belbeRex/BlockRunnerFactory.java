package belbeRex;

public final class BlockRunnerFactory extends RunnerFactory {
   @Override
    public final org.junit.runner.Runner runnerForClass(Class cls) throws InitializationFailure {
      return new BlockTestClassRunner(cls);
   }
}
