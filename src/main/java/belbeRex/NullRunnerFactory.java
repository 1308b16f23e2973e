package belbeRex;

public final class NullRunnerFactory extends RunnerFactory {
   @Override
    public final org.junit.runner.Runner runnerForClass(Class cls) {
      return null;
   }
}
