/*
 * Loads ELF fixture files with belbeRexElfReader and renders them through belbeRexElfDumper, then
 * checks fragments of the text. The dumper is a visitor: the loaded file calls it through
 * accept(), and the text it gathers is read back with toString(). The fixtures cover an
 * executable, a REL object and a RELA object.
 */
package belbeRex;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A file loaded with belbeRexElfReader, described by belbeRexElfDumper.
 */
public class belbeRexElfDumperTest {

    /**
     * Each dump uses a fresh string pool and reads the bytes from the fixture path, which is also
     * passed to load() as the file's name.
     */
    static String dump(String name) {
        String path = "src/test/resources/elf/" + name;
        belbeRexElfFile file = new belbeRexElfReader(new belbeRexStringPool()).load(path, belbeRexElfReader.readFile(path));
        belbeRexElfDumper dumper = new belbeRexElfDumper();
        file.accept(dumper);
        return dumper.toString();
    }

    /**
     * Each part must occur somewhere in the text; the failure message shows the whole dump so the
     * mismatch can be found.
     */
    static void assertContains(String text, String... parts) {
        for (String part : parts) {
            assertTrue(part + " in\n" + text, text.contains(part));
        }
    }

    @Test
    public void describesAnExecutable() {
        String text = dump("kernel.elf");
        // The exact prefix fixes the header fields and the order of segment and section entries.
        // The two segment entries are run together with no newline between them.
        assertTrue(text, text.startsWith("Machine = 40\nEndianness = littleEndian\nFlags = 83886592\n"
                + "Segment: 1Segment: 1Section .text\nSection .features\nSection .table\nSection .bss\n"));
        // A string table is printed as a grid with a header row of column indexes 0–9, NUL bytes
        // shown as \0. Symbol rows give the index, the name in brackets, type, binding,
        // visibility, hex value, size and section name, or ABS for absolute symbols.
        assertContains(text, "Section .shstrtab\n\t0 1 2 3 4 5 6 7 8 9 \n0:\t\\0. s y m t a b \\0. \n",
                "\n1:\t[] SECTION LOCAL DEFAULT Value=0x8000 Size=0 .text\n",
                "\n6:\t[_java_installed_features_table_start] NOTYPE GLOBAL DEFAULT Value=0xa000 Size=0 .table\n",
                "\n14:\t[_java_installed_features_text_size] NOTYPE GLOBAL DEFAULT Value=0x1000 Size=0 ABS\nSection .strtab\n");
    }

    @Test
    public void describesRelocationsAndSymbolsOfObjects() {
        // REL entries give the offset, the info in brackets and the symbol's name; the second
        // entry's name is empty. UNDEF and COMMON stand in for a section name on symbols with
        // those special indexes.
        assertContains(dump("object.o"), "Section .rel.text\nRL:\t0x0\t[0x2 ]\tundefined_symbol\nRL:\t0x4\t[0x2 ]\t\nSection .data\n",
                "\n9:\t[entry] FUNC GLOBAL DEFAULT Value=0x0 Size=8 .text\n",
                "\n10:\t[undefined_symbol] NOTYPE GLOBAL DEFAULT Value=0x0 Size=0 UNDEF\n",
                "\n11:\t[common_buffer] OBJECT GLOBAL DEFAULT Value=0x4 Size=16 COMMON\n");
        // RELA entries add an addend column; the second relocation names its section, .bss.
        assertContains(dump("object-rela.o"), "Machine = 62\n",
                "Section .rela.text\nRLA:\t0x0\t[0xa ]\tundefined_symbol\taddend=0x0\nRLA:\t0x4\t[0xa ]\t.bss\taddend=0x40\n");
    }
}
