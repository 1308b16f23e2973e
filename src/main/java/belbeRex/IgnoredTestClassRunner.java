/*
 * Runner that executes nothing: running it reports the whole class, under a suite description, as
 * ignored.
 */
package belbeRex;

public final class IgnoredTestClassRunner extends org.junit.runner.Runner {
   private final Class testClass;

   public IgnoredTestClassRunner(Class cls) {
      this.testClass = cls;
   }

   @Override
    public final void run(org.junit.runner.notification.RunNotifier notifier) {
      notifier.fireTestIgnored(this.getDescription());
   }

   @Override
    public final org.junit.runner.Description getDescription() {
      return org.junit.runner.Description.createSuiteDescription(this.testClass);
   }
}
