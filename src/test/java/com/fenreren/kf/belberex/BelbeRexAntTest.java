/*
 * Runs BelbeRexTask inside a real Ant project: loads a build file, executes one target, and
 * captures System.out, System.err and Ant's log separately. The captures are stored in fields even
 * when the build fails, so tests can check the thrown BuildException together with what was
 * printed. The cases are the example build, clamping of the verbose level, failing builds, a
 * nested error container that takes over reporting, and the sanity check.
 */
package com.fenreren.kf.belberex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.DefaultLogger;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * BelbeRexTask in its real host: build files loaded into an Ant project and their targets executed.
 */
public class BelbeRexAntTest {

    /**
     * A fresh folder per test, handed to the build files as the "out" property.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** What the last run printed to System.out, System.err and Ant's log. */
    String out, err, log;

    /**
     * User properties are set before init() and configureProject(), since user properties cannot
     * be overridden by the build file's own property tasks. Ant's logger writes to its own buffer
     * at INFO level, while the task's printing goes to the swapped System streams.
     */
    void execute(String buildFile, String target) throws Exception {
        Project project = new Project();
        project.setUserProperty("out", tmp.getRoot().getPath());
        // Gives the build files the compiled classes' directory as a property.
        project.setUserProperty("belberex.classpath", "target/classes");
        // the basedir system property that Maven sets would otherwise replace the build file's basedir
        project.setUserProperty("basedir", new File(buildFile).getAbsoluteFile().getParent());
        project.init();
        ByteArrayOutputStream logged = new ByteArrayOutputStream();
        DefaultLogger logger = new DefaultLogger();
        logger.setMessageOutputLevel(Project.MSG_INFO);
        logger.setOutputPrintStream(new PrintStream(logged, true));
        logger.setErrorPrintStream(new PrintStream(logged, true));
        project.addBuildListener(logger);
        ProjectHelper.configureProject(project, new File(buildFile));

        // The original streams are restored in finally, so a failing build does not leave later
        // tests printing into a dead buffer.
        PrintStream stdout = System.out;
        PrintStream stderr = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        System.setErr(new PrintStream(errors, true));
        try {
            project.executeTarget(target);
        } finally {
            System.setOut(stdout);
            System.setErr(stderr);
            out = printed.toString();
            err = errors.toString();
            log = logged.toString();
        }
    }

    /**
     * Returns the BuildException when the target fails; a target that succeeds makes the test fail
     * instead.
     */
    BuildException failure(String buildFile, String target) throws Exception {
        try {
            execute(buildFile, target);
        } catch (BuildException e) {
            return e;
        }
        throw new AssertionError("the build did not fail");
    }

    @Test
    public void theExampleDumpsAndLinks() throws Exception {
        execute("example/build.xml", "all");
        // The example's "all" target both dumps, writing firmware.out identical to the task test's
        // FRAGMENT, and links kernel-linked.elf.
        assertEquals(BelbeRexTaskTest.FRAGMENT, new String(java.nio.file.Files.readAllBytes(new File(tmp.getRoot(), "firmware.out").toPath()), "UTF-8"));
        String linked = new File(tmp.getRoot(), "kernel-linked.elf").getPath();
        byte[] table = BelbeRexTaskTest.data(BelbeRexTaskTest.load(linked), ".table");
        // The int at offset 28 of .table, the start of the entry after the first 28 bytes, matches
        // the first value the task test expects in a newly installed slot.
        assertEquals(0x9108, belbeRex.belbeRexElfReader.readInt(table, 28, true));
        assertTrue(out, out.contains("INFO: Successfully generated " + linked));
    }

    @Test
    public void verboseLevelIsClampedToZeroToNine() {
        BelbeRexTask task = new BelbeRexTask();
        // Values above the range are cut to 9 and values below it to 0.
        task.setVerboseLevel(12);
        assertEquals(9, task.getOptions().verboseLevel);
        task.setVerboseLevel(-3);
        assertEquals(0, task.getOptions().verboseLevel);
    }

    @Test
    public void errorsArePrintedAndFailTheBuild() throws Exception {
        // The BuildException carries only the generic message; the numbered entry itself goes to
        // stdout.
        assertEquals("Terminated with errors", failure("src/test/resources/ant/errors.xml", "errors").getMessage());
        assertTrue(out, out.startsWith("1 : FIRMWARE LINKER ERROR :\n[M1] - The file ["));
    }

    @Test
    public void aNestedErrorTaskContainerTakesOverReporting() throws Exception {
        // This target does not fail: the entry is still printed, and the log shows both the
        // container's report and a later step running.
        execute("src/test/resources/ant/errors.xml", "reported");
        assertTrue(out, out.startsWith("1 : FIRMWARE LINKER ERROR :\n[M1] - The file ["));
        assertTrue(log, log.contains("errors were reported"));
        assertTrue(log, log.contains("the build goes on"));
    }

    @Test
    public void sanityCheckPrintsTheStackTraceOfAnInternalError() throws Exception {
        assertEquals("Terminated with errors", failure("src/test/resources/ant/errors.xml", "sanityCheck").getMessage());
        // With the sanity check, the internal AssertionError's stack trace goes to stderr, stdout
        // holds a plain ERROR entry, and no fragment is written.
        assertTrue(err, err.startsWith("java.lang.AssertionError\n\tat " + BelbeRex.class.getName() + ".run("));
        assertEquals("1 : ERROR :\n[M0] - Internal limits reached (-1).\n\n", out);
        assertFalse(new File(tmp.getRoot(), "firmware.out").exists());
    }
}
