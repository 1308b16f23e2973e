package belbeRex;

public final class LegacyRunnerFactory extends RunnerFactory {
   @Override
    public final org.junit.runner.Runner runnerForClass(Class cls) {
      return LegacyTestCase.class.isAssignableFrom(cls) ? new LegacyTestClassRunner(cls) : null;
   }
}
