/*
 * Drives the runner factories, special runners, filtering request, notifiers, reflective call,
 * rule validators, method sorter and fail helper the way JUnit uses them, then checks what they
 * report. Runners run either through JUnitCore, which yields a Result to count runs and failures,
 * or directly against a RunNotifier. Events is a listener that turns each callback into one line
 * of text. Tests then compare the whole list, so both the order and the number of callbacks are
 * checked. The rule validators are run over fixture classes, and their error messages are sorted
 * so that only the set of messages matters.
 */
package belbeRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.MethodRule;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.Description;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.Runner;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.MultipleFailureException;
import org.junit.runners.model.TestClass;

/**
 * The runner, filter, notifier, validator and sorter classes, driven as JUnit drives them.
 */
public class RunnerSupportTest {

    public static class Sample {
        @Test
        public void one() {
        }

        @Test
        public void two() {
        }
    }

    /**
     * A JUnit 3 TestCase with one test, for the legacy runner factory and as the contents of
     * WithSuite's suite.
     */
    public static class Legacy extends junit.framework.TestCase {
        public void testOne() {
        }
    }

    public static class WithSuite {
        /**
         * The static suite() is what the suite-method factory looks for; wrapping Legacy gives
         * exactly one test to run.
         */
        public static junit.framework.Test suite() {
            return new junit.framework.TestSuite(Legacy.class);
        }
    }

    public static class WithInstanceSuite {
        /**
         * suite() is an instance method, so the suite-method factory rejects this class with a
         * "must be static" message.
         */
        public junit.framework.Test suite() {
            return null;
        }
    }

    /** Events of one run, one line each. */
    static class Events extends RunListener {
        /**
         * One entry per callback, in arrival order; several notifiers may feed the same list.
         */
        final List<String> events = new ArrayList<String>();

        /**
         * Each call builds a new notifier with this listener attached, so several runners in one
         * test can report into the same list.
         */
        RunNotifier notifier() {
            RunNotifier notifier = new RunNotifier();
            notifier.addListener(this);
            return notifier;
        }

        public void testStarted(Description d) {
            events.add("started " + d.getMethodName());
        }

        public void testFinished(Description d) {
            events.add("finished " + d.getMethodName());
        }

        public void testFailure(Failure f) {
            events.add("failed " + f.getDescription().getMethodName() + ": " + f.getMessage());
        }

        public void testIgnored(Description d) {
            // Uses the display name rather than the method name, because an ignored class is
            // reported by a class-level description whose display name is the class name.
            events.add("ignored " + d.getDisplayName());
        }
    }

    /**
     * Wrapping the runner in a Request lets JUnitCore supply its own notifier and gather run and
     * failure counts into the Result.
     */
    static Result run(Runner runner) {
        return new JUnitCore().run(Request.runner(runner));
    }

    @Test
    public void factoriesPickTheirRunners() throws Throwable {
        Runner block = new BlockRunnerFactory().runnerForClass(Sample.class);
        assertSame(BlockJUnit4ClassRunner.class, block.getClass());
        assertEquals(2, run(block).getRunCount());

        // Every factory returns null for a class it does not handle: Sample is not a TestCase and
        // declares no suite().
        assertNull(new LegacyRunnerFactory().runnerForClass(Sample.class));
        assertEquals(1, run(new LegacyRunnerFactory().runnerForClass(Legacy.class)).getRunCount());

        assertNull(new SuiteMethodRunnerFactory().runnerForClass(Sample.class));
        Runner suite = new SuiteMethodRunnerFactory().runnerForClass(WithSuite.class);
        assertSame(SuiteMethodRunner.class, suite.getClass());
        Result result = run(suite);
        assertEquals(1, result.getRunCount());
        assertTrue(result.wasSuccessful());

        // safeRunnerForClass turns the rejection of the instance suite() into a runner that
        // reports a failure, so the error's message can be read from the Result.
        result = run(new SuiteMethodRunnerFactory().safeRunnerForClass(WithInstanceSuite.class));
        assertEquals(WithInstanceSuite.class.getName() + ".suite() must be static", result.getFailures().get(0).getMessage());

        // This factory returns null even for a class the block factory can run.
        assertNull(new NullRunnerFactory().runnerForClass(Sample.class));
    }

    @Test
    public void ignoredAndInitializationErrorRunnersReport() {
        Events events = new Events();
        // An ignored class produces exactly one ignored event, with no started or finished events.
        new IgnoredTestClassRunner(Sample.class).run(events.notifier());
        assertEquals(Arrays.asList("ignored " + Sample.class.getName()), events.events);

        events = new Events();
        Exception first = new Exception("first");
        Exception second = new Exception("second");
        List<Throwable> causes = Arrays.<Throwable>asList(first, second);
        // The first two errors both carry the causes "first" and "second" and are expected to
        // report one failure per cause. The plain exception reports one failure. That makes five
        // started/failed/finished triples in the order first, second, first, second, first.
        new InitializationErrorRunner(Sample.class, new InvocationTargetException(new org.junit.runners.model.InitializationError(causes))).run(events.notifier());
        new InitializationErrorRunner(Sample.class, new org.junit.internal.runners.InitializationError(causes)).run(events.notifier());
        InitializationErrorRunner plain = new InitializationErrorRunner(Sample.class, first);
        plain.run(events.notifier());
        // The single cause of the plain error becomes the description's only child.
        assertEquals(1, plain.getDescription().getChildren().size());
        List<String> one = Arrays.asList("started initializationError", "failed initializationError: first", "finished initializationError");
        List<String> expected = new ArrayList<String>();
        // Every failure is reported under the method name initializationError, framed by its own
        // started and finished events.
        for (String cause : new String[] { "first", "second", "first", "second", "first" }) {
            expected.addAll(Arrays.asList(one.get(0), "failed initializationError: " + cause, one.get(2)));
        }
        assertEquals(expected, events.events);
    }

    @Test
    public void filteringRequestFiltersOrReportsNoMatch() {
        Description two = Description.createTestDescription(Sample.class, "two");
        // The filter keeps only "two", so one of Sample's two tests runs.
        Result result = new JUnitCore().run(new FilteringRequest(Request.aClass(Sample.class), org.junit.runner.manipulation.Filter.matchMethodDescription(two)));
        assertEquals(1, result.getRunCount());
        assertTrue(result.wasSuccessful());

        Description none = Description.createTestDescription(Sample.class, "none");
        // A filter that matches nothing yields one failure rather than an empty run. Its message
        // names the filter and then the request.
        result = new JUnitCore().run(new FilteringRequest(Request.aClass(Sample.class), org.junit.runner.manipulation.Filter.matchMethodDescription(none)));
        assertEquals(1, result.getFailureCount());
        assertTrue(result.getFailures().get(0).getMessage(), result.getFailures().get(0).getMessage().startsWith("No tests found matching Method none(" + Sample.class.getName() + ") from "));
    }

    @Test
    public void notifiersPassEventsOn() throws Exception {
        Events events = new Events();
        Description test = Description.createTestDescription(Sample.class, "one");
        // The notifier is bound to one description, so the fire calls need no argument.
        TestEventNotifier notifier = new TestEventNotifier(events.notifier(), test);
        notifier.fireTestStarted();
        // A MultipleFailureException is split into one failure event per cause, in list order: a,
        // then b.
        notifier.addFailure(new MultipleFailureException(Arrays.<Throwable>asList(new Exception("a"), new Exception("b"))));
        notifier.fireTestFinished();
        assertEquals(Arrays.asList("started one", "failed one: a", "failed one: b", "finished one"), events.events);

        events = new Events();
        Legacy legacy = new Legacy();
        legacy.setName("testOne");
        // JUnit 3 listener callbacks become JUnit 4 events named after the TestCase's name. Both
        // errors and assertion failures arrive as testFailure.
        LegacyTestListenerAdapter adapter = new LegacyTestListenerAdapter(events.notifier(), (byte) 0);
        adapter.startTest(legacy);
        adapter.addError(legacy, new Exception("error"));
        adapter.addFailure(legacy, new junit.framework.AssertionFailedError("failure"));
        adapter.endTest(legacy);
        assertEquals(Arrays.asList("started testOne", "failed testOne: error", "failed testOne: failure", "finished testOne"), events.events);
    }

    @Test
    public void reflectiveCallRethrowsTheTargetException() {
        final IOException thrown = new IOException("target");
        try {
            new ReflectiveCall() {
                protected Object runReflectively() throws InvocationTargetException {
                    // run() unwraps the InvocationTargetException and throws the target itself, so
                    // the caught exception is the same IOException instance.
                    throw new InvocationTargetException(thrown);
                }
            }.run();
            fail();
        } catch (Exception e) {
            assertSame(thrown, e);
        }
    }

    /**
     * Every member passes all four validator sets. The methods return null and methodRule is never
     * assigned, which still passes, so validation looks at declarations and not values.
     */
    public static class GoodRules {
        @ClassRule
        public static TestRule classRule = new TemporaryFolder();

        @Rule
        public TestRule rule = new TemporaryFolder();

        @Rule
        public MethodRule methodRule;

        @ClassRule
        public static TestRule classRuleMethod() {
            return null;
        }

        @Rule
        public MethodRule ruleMethod() {
            return null;
        }
    }

    /**
     * Each member breaks a rule, and each validator set reports only its own kind of member.
     * DEFAULT_VALIDATORS reports class-rule fields a–c, STATIC_VALIDATORS reports rule fields d–e,
     * PUBLIC_VALIDATORS reports class-rule method f and FULL_VALIDATORS reports rule method g. A
     * single member can yield two messages, as e, f and g do.
     */
    public static class BadRules {
        @ClassRule
        public TestRule a;

        @ClassRule
        static TestRule b;

        @ClassRule
        public static Object c;

        @Rule
        public static TestRule d;

        @Rule
        Object e;

        @ClassRule
        public Object f() {
            return null;
        }

        @Rule
        static MethodRule g() {
            return null;
        }
    }

    /**
     * The class is package-private, so even a public static TestRule field fails because its
     * declaring class is not public.
     */
    static class Hidden {
        @ClassRule
        public static TestRule h;
    }

    /**
     * Collects each validation error's message and sorts the list, so expectations do not depend
     * on member or check order; an empty list means the class passed.
     */
    static List<String> errors(MemberRuleValidator validator, Class testClass) {
        List errors = new ArrayList();
        validator.validate(new TestClass(testClass), errors);
        List<String> messages = new ArrayList<String>();
        for (Object error : errors) {
            messages.add(((Exception) error).getMessage());
        }
        java.util.Collections.sort(messages);
        return messages;
    }

    @Test
    public void memberRuleValidatorsReportBrokenRules() {
        // GoodRules must produce no errors under any of the four sets.
        for (MemberRuleValidator validator : new MemberRuleValidator[] { MemberRuleValidator.DEFAULT_VALIDATORS, MemberRuleValidator.STATIC_VALIDATORS, MemberRuleValidator.PUBLIC_VALIDATORS, MemberRuleValidator.FULL_VALIDATORS }) {
            assertEquals(new ArrayList<String>(), errors(validator, GoodRules.class));
        }
        assertEquals(Arrays.asList("The @ClassRule 'a' must be static.", "The @ClassRule 'b' must be public.", "The @ClassRule 'c' must implement TestRule."),
                errors(MemberRuleValidator.DEFAULT_VALIDATORS, BadRules.class));
        assertEquals(Arrays.asList("The @Rule 'd' must not be static.", "The @Rule 'e' must be public.", "The @Rule 'e' must implement MethodRule or TestRule."),
                errors(MemberRuleValidator.STATIC_VALIDATORS, BadRules.class));
        assertEquals(Arrays.asList("The @ClassRule 'f' must be static.", "The @ClassRule 'f' must return an implementation of TestRule."),
                errors(MemberRuleValidator.PUBLIC_VALIDATORS, BadRules.class));
        assertEquals(Arrays.asList("The @Rule 'g' must be public.", "The @Rule 'g' must not be static."),
                errors(MemberRuleValidator.FULL_VALIDATORS, BadRules.class));
        assertEquals(Arrays.asList("The @ClassRule 'h' must be declared in a public class."),
                errors(MemberRuleValidator.DEFAULT_VALIDATORS, Hidden.class));
    }

    /**
     * No ordering annotation, so the sorter's default order applies; the expected order is b, c,
     * aa, unlike name order.
     */
    public static class DefaultOrder {
        public void b() {
        }

        public void aa() {
        }

        public void c() {
        }
    }

    /**
     * The annotation selects name order, so the same three methods come back as aa, b, c.
     */
    @belbeRexMethodOrder(sorter = MethodSorting.NAME_ASCENDING)
    public static class ByName {
        public void b() {
        }

        public void aa() {
        }

        public void c() {
        }
    }

    static List<String> names(Class type) {
        List<String> names = new ArrayList<String>();
        // Lists plain public methods as well, since none of these carries @Test.
        for (Method method : belbeRexMethodSorter.sortedMethods(type)) {
            names.add(method.getName());
        }
        return names;
    }

    @Test
    public void methodSorterFollowsTheClassChoice() {
        assertEquals(Arrays.asList("b", "c", "aa"), names(DefaultOrder.class));
        assertEquals(Arrays.asList("aa", "b", "c"), names(ByName.class));
    }

    @Test
    public void failThrowsAnInternalError() {
        // Both a null and a non-null message reach the internal error's getMessage() unchanged.
        for (String message : new String[] { null, "broken" }) {
            try {
                belbeRexSupport.fail(message);
                fail();
            } catch (belbeRexInternalError e) {
                assertEquals(message, e.getMessage());
            }
        }
    }
}
