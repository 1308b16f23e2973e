package com.fenreren.kf.belberex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The dump job and its errors, run through BelbeRexTask as Ant runs it: setters, then execute.
 */
public class BelbeRexTaskTest {

    static final String ELF = "src/test/resources/elf/";

    static final String FRAGMENT = "<lscFragment>\n"
            + "\t<defSymbol name=\"TEXT_START\" value=\"" + 0x9100 + "\"/>\n"
            + "\t<defSymbol name=\"TEXT_END\"  value=\"" + 0xA000 + "\"/>\n"
            + "\t<defSymbol name=\"BSS_START\" value=\"" + 0x20080 + "\"/>\n"
            + "\t<defSymbol name=\"BSS_END\"  value=\"" + 0x20800 + "\"/>\n"
            + "</lscFragment>";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The output of the last run; failed is set when the build failed. */
    String printed;
    boolean failed;

    BelbeRexTask task(String executableFile) throws Exception {
        BelbeRexTask task = new BelbeRexTask();
        task.setProject(new Project());
        if (executableFile != null) {
            task.setExecutableFile(executableFile);
        }
        task.setOutputDir(tmp.getRoot().getPath());
        return task;
    }

    void execute(BelbeRexTask task) {
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        failed = false;
        try {
            task.execute();
        } catch (BuildException e) {
            assertEquals("Terminated with errors", e.getMessage());
            failed = true;
        } finally {
            System.setOut(out);
        }
        printed = bytes.toString();
        assertFalse(printed, printed.contains("null") || printed.contains("NullPointerException"));
    }

    String output(String name) throws Exception {
        return new String(Files.readAllBytes(new File(tmp.getRoot(), name).toPath()), "UTF-8");
    }

    /** The run failed with this one entry. */
    void assertError(String message) {
        assertTrue(failed);
        assertTrue(printed, printed.startsWith("1 : FIRMWARE LINKER ERROR :\n" + message + "\n"));
        assertFalse(printed, printed.contains("2 : "));
    }

    @Test
    public void dumpWritesTheFreeSpaceFragment() throws Exception {
        execute(task(ELF + "kernel.elf"));
        assertFalse(printed, failed);
        assertEquals(FRAGMENT, output("firmware.out"));
    }

    @Test
    public void symbolPrefixIsPrependedToEveryName() throws Exception {
        BelbeRexTask task = task(ELF + "kernel-prefixed.elf");
        task.setSymbolPrefix("fw_");
        task.setOutputName("prefixed.xml");
        execute(task);
        assertEquals(FRAGMENT, output("prefixed.xml"));

        execute(task(ELF + "kernel-prefixed.elf"));
        assertTrue(printed.startsWith("1 : FIRMWARE LINKER ERROR :\n[M10] - Missing expected symbol [_java_installed_features_table_start].\n"));
        assertTrue(printed, printed.contains("6 : FIRMWARE LINKER ERROR :\n[M10] - Missing expected symbol [_java_installed_features_bss_size]."));
    }

    @Test
    public void errorsArePrintedAsNumberedEntries() throws Exception {
        execute(task(null));
        assertError("[M5] - Missing executableFile option.");

        execute(task(ELF + "missing.elf"));
        assertError("[M1] - The file [" + ELF + "missing.elf] could not be loaded.");

        execute(task(ELF + "kernel-relocatable.elf"));
        assertError("[M8] - The file [" + ELF + "kernel-relocatable.elf] is not an ELF executable file.");

        BelbeRexTask task = task(ELF + "kernel.elf");
        task.setMode("Link,Dump");
        execute(task);
        assertError("[M7] - Invalid mode [link,dump] (expected one of dump,link).");

        execute(task(ELF + "kernel.ld"));
        assertTrue(printed, printed.startsWith("1 : ERROR :\n[M0] - Invalid or unsupported ELF file.\n(in " + ELF + "kernel.ld)\n"));
    }

    @Test
    public void aTableSizeThatIsNoMultipleOf28WarnsAndStillWrites() throws Exception {
        execute(task(ELF + "kernel-badtable.elf"));
        assertFalse(failed);
        assertEquals("1 : FIRMWARE LINKER WARNING :\n[M6] - Invalid table size.\n\n", printed);
        assertTrue(output("firmware.out").contains("name=\"TEXT_START\" value=\"" + 0x9000 + "\""));
    }
}
