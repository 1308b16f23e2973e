/*
 * Configures BelbeRexTask through its setters with a bare Ant Project, as Ant would, then calls
 * execute() and captures stdout. Dump results are compared with a fixed fragment, and link results
 * are checked by reloading the written ELF file and comparing sections, table entries and symbols
 * with the inputs. Errors are checked as numbered entries, with a BuildException marking failure.
 * The constants and the static helpers load, data and readAll are shared with the Ant and batch
 * tests.
 */
package com.fenreren.kf.belberex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import belbeRex.belbeRexDataSection;
import belbeRex.belbeRexElfFile;
import belbeRex.belbeRexElfReader;
import belbeRex.belbeRexSection;
import belbeRex.belbeRexStringPool;
import belbeRex.belbeRexSymbol;
import belbeRex.belbeRexSymbolSection;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The dump and link modes and their errors, run through BelbeRexTask as Ant runs it: setters, then
 * execute.
 */
public class BelbeRexTaskTest {

    /**
     * A relative path, so the tests must run from the project's root directory.
     */
    static final String ELF = "src/test/resources/elf/";

    /**
     * Expected dump of kernel.elf: four symbols whose values are written in decimal, since int
     * literals are concatenated. The double space after the END names is part of the exact text.
     */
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

    /**
     * A null executable leaves the option unset, which is how the missing-option error is
     * provoked.
     */
    BelbeRexTask task(String executableFile) throws Exception {
        BelbeRexTask task = new BelbeRexTask();
        task.setProject(new Project());
        if (executableFile != null) {
            task.setExecutableFile(executableFile);
        }
        task.setOutputDir(tmp.getRoot().getPath());
        return task;
    }

    /**
     * failed is reset on each call, and only a BuildException with the generic message counts as
     * failure. Any other exception fails the test outright.
     */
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
        // No run may print "null" or a NullPointerException, which catches messages built from
        // missing values.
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
        // With prefix "fw_" the prefixed symbols are found and give the same fragment as
        // kernel.elf. Without the prefix, every expected symbol is reported missing, from
        // table_start as entry 1 to bss_size as entry 6.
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
        // The mode is lowercased before checking, so "Link,Dump" is reported as "link,dump", and a
        // comma list is not accepted.
        assertError("[M7] - Invalid mode [link,dump] (expected one of dump,link).");

        execute(task(ELF + "kernel.ld"));
        // An unreadable ELF gives an ERROR entry rather than a FIRMWARE LINKER one, followed by an
        // "(in path)" line.
        assertTrue(printed, printed.startsWith("1 : ERROR :\n[M0] - Invalid or unsupported ELF file.\n(in " + ELF + "kernel.ld)\n"));
    }

    @Test
    public void aTableSizeThatIsNoMultipleOf28WarnsAndStillWrites() throws Exception {
        // A .table size that is no multiple of 28 only warns: the build succeeds and the fragment
        // is still written, with TEXT_START at 0x9000 instead of 0x9100.
        execute(task(ELF + "kernel-badtable.elf"));
        assertFalse(failed);
        assertEquals("1 : FIRMWARE LINKER WARNING :\n[M6] - Invalid table size.\n\n", printed);
        assertTrue(output("firmware.out").contains("name=\"TEXT_START\" value=\"" + 0x9000 + "\""));
    }

    /**
     * Link mode writing kernel.out; a null feature leaves that option unset.
     */
    BelbeRexTask link(String kernel, String feature) throws Exception {
        BelbeRexTask task = task(ELF + kernel);
        task.setMode("link");
        if (feature != null) {
            task.setFeatureFile(ELF + feature);
        }
        task.setOutputName("kernel.out");
        return task;
    }

    static belbeRexElfFile load(String path) {
        return new belbeRexElfReader(new belbeRexStringPool()).load(path, belbeRexElfReader.readFile(path));
    }

    /**
     * Finds a section by comparing its name, converted with new String, and throws an
     * AssertionError naming the section when none matches.
     */
    static belbeRexSection section(belbeRexElfFile file, String name) {
        for (belbeRexSection section : file.getSections()) {
            if (new String(section.getName()).equals(name)) {
                return section;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Renders every .symtab symbol as name=value, so two files' symbol tables can be compared as
     * one string.
     */
    static String symbols(belbeRexElfFile file) {
        StringBuilder text = new StringBuilder();
        for (belbeRexSymbol symbol : ((belbeRexSymbolSection) section(file, ".symtab")).getSymbols()) {
            text.append(symbol.getName()).append('=').append(symbol.getValueAddress()).append(' ');
        }
        return text.toString();
    }

    static byte[] data(belbeRexElfFile file, String name) {
        return ((belbeRexDataSection) section(file, name)).getData();
    }

    @Test
    public void linkInstallsTheFeatureIntoTheFirstFreeSlot() throws Exception {
        execute(link("kernel.elf", "feature.elf"));
        assertFalse(printed, failed);
        String written = new File(tmp.getRoot(), "kernel.out").getPath();
        belbeRexElfFile kernel = load(ELF + "kernel.elf");
        belbeRexElfFile linked = load(written);

        byte[] table = data(linked, ".table");
        // Seven ints following the first 28-byte entry describe the new slot. The re-dump below
        // reports the fourth (0x9118) as TEXT_START and the sixth (0x200C0) as BSS_START.
        int[] slot = { 0x9108, 0x9110, 0x9100, 0x9118, 0x20080, 0x200C0, 0x9100 };
        for (int i = 0; i < slot.length; i++) {
            assertEquals(slot[i], belbeRexElfReader.readInt(table, 28 + 4 * i, true));
        }
        // The existing first entry must be left byte for byte unchanged.
        assertArrayEquals(Arrays.copyOf(data(kernel, ".table"), 28), Arrays.copyOf(table, 28));
        byte[] text = data(linked, ".features");
        byte[] featureText = data(load(ELF + "feature.elf"), ".text");
        // The feature's .text lands at offset 0x100 of .features, while the byte just before it
        // keeps its value 0xAB, so linking does not write outside the slot.
        assertArrayEquals(featureText, Arrays.copyOfRange(text, 0x100, 0x100 + featureText.length));
        assertEquals((byte) 0xAB, text[0xFF]);
        // Linking leaves the kernel's own .text and symbol table unchanged.
        assertArrayEquals(data(kernel, ".text"), data(linked, ".text"));
        assertEquals(symbols(kernel), symbols(linked));

        BelbeRexTask dump = task(written);
        execute(dump);
        assertTrue(output("firmware.out").contains("name=\"TEXT_START\" value=\"" + 0x9118 + "\""));
        assertTrue(output("firmware.out").contains("name=\"BSS_START\" value=\"" + 0x200C0 + "\""));
    }

    @Test
    public void aFeatureEndingAtTheEndOfTheReservedTextIsLinked() throws Exception {
        execute(link("kernel.elf", "feature-edge.elf"));
        assertFalse(printed, failed);
        byte[] text = data(load(new File(tmp.getRoot(), "kernel.out").getPath()), ".features");
        byte[] featureText = data(load(ELF + "feature-edge.elf"), ".text");
        // The feature's last byte sits at offset 0x1000 − 1, so a feature filling the reserved
        // text exactly up to its end is accepted.
        assertArrayEquals(featureText, Arrays.copyOfRange(text, 0x1000 - featureText.length, 0x1000));
    }

    @Test
    public void readelfReadsTheLinkedFileWithoutWarnings() throws Exception {
        execute(link("kernel.elf", "feature.elf"));
        Process readelf;
        try {
            // If readelf cannot be started, assumeNoException marks the test as skipped rather
            // than failed.
            readelf = new ProcessBuilder("readelf", "-a", "-W", new File(tmp.getRoot(), "kernel.out").getPath()).start();
        } catch (java.io.IOException e) {
            Assume.assumeNoException(e);
            return;
        }
        String out = new String(readAll(readelf.getInputStream()), "UTF-8");
        String err = new String(readAll(readelf.getErrorStream()), "UTF-8");
        assertEquals(0, readelf.waitFor());
        assertEquals("", err);
        assertTrue(out, out.contains("_java_installed_features_table_start"));
    }

    static byte[] readAll(java.io.InputStream in) throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until read() returns -1 at end of stream. A zero would also stop the loop, but
        // read() blocks rather than returning zero for a non-empty buffer.
        for (int n; (n = in.read(buffer)) > 0;) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    @Test
    public void linkErrors() throws Exception {
        execute(link("kernel.elf", "feature-arm.elf"));
        // The message gives the feature's machine id first and the kernel's expected one second.
        assertError("[M9] - Invalid machine id (28, expected 2100).");

        execute(link("kernel-full.elf", "feature.elf"));
        // kernel-full.elf already holds the maximum of three installed features.
        assertError("[M11] - Maximum installed Features reached (3).");

        execute(link("kernel.elf", null));
        assertError("[M5] - Missing featureFile option.");

        execute(link("kernel.elf", "feature-overlap.elf"));
        assertError("[M12] - Feature overlaps with a previously installed Feature.");
        // kernel.out exists even after the overlap error.
        assertTrue(new File(tmp.getRoot(), "kernel.out").isFile());

        BelbeRexTask task = link("kernel.elf", "feature.elf");
        // A regular file used as the output directory makes writing kernel.out beneath it fail,
        // and M2 reports the absolute path.
        File notADirectory = tmp.newFile();
        task.setOutputDir(notADirectory.getPath());
        execute(task);
        assertError("[M2] - The file [" + new File(notADirectory, "kernel.out").getAbsolutePath() + "] could not be wrote.");
    }
}
