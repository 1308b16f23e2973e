/*
 * Launches BelbeRexBatch in a separate JVM with the test's own class path, always passing
 * -outputDir pointing at a temporary folder ahead of the given arguments. Its stdout and stderr
 * are merged and kept in printed, and the exit code is returned. The checks cover help output,
 * dump and link output files, which entries change the exit code, and how an internal failure
 * surfaces with and without -sanityCheck.
 */
package com.fenreren.kf.belberex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * BelbeRexBatch as a user runs it: a JVM of its own, options on the command line.
 */
public class BelbeRexBatchTest {

    /**
     * The same fixture directory the task tests use.
     */
    static final String ELF = BelbeRexTaskTest.ELF;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    String printed;

    /**
     * The java binary is taken from java.home, so the child runs on the same runtime as the tests.
     */
    int run(String... args) throws Exception {
        List<String> command = new ArrayList<String>(Arrays.asList(
                new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), BelbeRexBatch.class.getName(),
                "-outputDir=" + tmp.getRoot().getPath()));
        command.addAll(Arrays.asList(args));
        // Because redirectErrorStream is set, stack traces and entries appear in the same text.
        // Reading to end of stream before waitFor keeps the child from stalling on a full pipe.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        printed = new String(BelbeRexTaskTest.readAll(process.getInputStream()), "UTF-8");
        return process.waitFor();
    }

    @Test
    public void helpPrintsTheBannerAndTheUsage() throws Exception {
        // -help exits with 1 and writes no output file, even with a valid executable given.
        assertEquals(1, run("-help", "-executableFile=" + ELF + "kernel.elf"));
        assertTrue(printed, printed.startsWith("BelbeRex - 1.0.0 - (c) Acme Systems"));
        assertTrue(printed, printed.contains("-verbose[e....e]"));
        assertFalse(new File(tmp.getRoot(), "firmware.out").exists());
    }

    @Test
    public void dumpAndLinkWriteTheirFiles() throws Exception {
        // -verbose adds the INFO success line; the link run below, without it, prints nothing at
        // all.
        assertEquals(printed, 0, run("-verbose", "-executableFile=" + ELF + "kernel.elf"));
        assertEquals("INFO: Successfully generated " + new File(tmp.getRoot(), "firmware.out") + "\n", printed);
        assertEquals(BelbeRexTaskTest.FRAGMENT, new String(java.nio.file.Files.readAllBytes(new File(tmp.getRoot(), "firmware.out").toPath()), "UTF-8"));

        // "Link" is accepted in mixed case.
        assertEquals(printed, 0, run("-mode=Link", "-executableFile=" + ELF + "kernel.elf", "-featureFile=" + ELF + "feature.elf", "-outputName=kernel.out"));
        assertEquals("", printed);
        assertTrue(new File(tmp.getRoot(), "kernel.out").length() > 0);
    }

    @Test
    public void entriesArePrintedAndOnlyErrorsExitWithOne() throws Exception {
        // An error entry exits with 1, while a warning entry is printed but still exits with 0.
        assertEquals(1, run("-featureFile=" + ELF + "feature.elf"));
        assertEquals("1 : FIRMWARE LINKER ERROR :\n[M5] - Missing executableFile option.\n\n", printed);

        assertEquals(0, run("-executableFile=" + ELF + "kernel-badtable.elf"));
        assertEquals("1 : FIRMWARE LINKER WARNING :\n[M6] - Invalid table size.\n\n", printed);
    }

    @Test
    public void sanityCheckLetsAnInternalFailureThrough() throws Exception {
        // A feature outside the reserved area trips an internal failure. Without -sanityCheck the
        // process exits with 255 and prints only the M0 message, with no numbered header.
        String[] outside = { "-mode=link", "-executableFile=" + ELF + "kernel.elf", "-featureFile=" + ELF + "feature-outside.elf" };
        assertEquals(255, run(outside));
        assertEquals("[M0] - Internal limits reached (-1).\n", printed);

        List<String> checked = new ArrayList<String>(Arrays.asList(outside));
        checked.add("-sanityCheck");
        // With -sanityCheck the same input exits with 1, and the AssertionError's stack trace is
        // printed.
        assertEquals(1, run(checked.toArray(new String[0])));
        assertTrue(printed, printed.contains("java.lang.AssertionError\n\tat " + BelbeRex.class.getName() + ".run("));
    }
}
