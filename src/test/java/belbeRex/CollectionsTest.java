/*
 * Each test drives one helper with inputs picked to hit an edge: pooling by byte slices, a map
 * built with argument 1 and then filled, list growth, unsigned 32-bit compare and wrap, and the
 * range arguments of the reader's search and file writer.
 */
package belbeRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The string pool, maps, list and addresses that the reader, writer and linker rest on, and the
 * reader's search and file helpers.
 */
public class CollectionsTest {

    @Test
    public void stringPoolGivesOneArrayForEachText() throws Exception {
        belbeRexStringPool pool = new belbeRexStringPool();
        char[] name = pool.intern("_java_features_start");
        byte[] utf8 = "x_java_features_start\u00e9\u20ac".getBytes("UTF-8");
        // Bytes 1 to 21 decode to the 20-character name, so the pool must return the very array
        // interned above.
        assertSame(name, pool.decodeUtf8(utf8, 1, 21));
        // The last five bytes are a two-byte and a three-byte UTF-8 sequence, checking that
        // multi-byte decoding lands on the same pooled array.
        assertSame(pool.intern("\u00e9\u20ac"), pool.decodeUtf8(utf8, 21, utf8.length));
        assertEquals("\u00e9\u20ac", new String(pool.intern("\u00e9\u20ac")));
        // A prefix one character shorter and a case change must each get a different array.
        assertNotSame(name, pool.intern("_java_features_star"));
        assertNotSame(name, pool.intern("_java_features_starT"));
        char[][] names = new char[3000][];
        for (int i = 0; i < names.length; i++) {
            names[i] = pool.intern("symbol" + i);
        }
        for (int i = 0; i < names.length; i++) {
            assertSame(names[i], pool.decodeUtf8(("symbol" + i).getBytes("UTF-8"), 0, ("symbol" + i).length()));
            assertEquals("symbol" + i, new String(names[i]));
        }
        assertSame(name, pool.intern("_java_features_start"));
    }

    @Test
    public void intMapKeepsValuesPastARehash() {
        // Constructed with argument 1, then given 60 distinct keys, so stored values must survive
        // any rehashing.
        belbeRexIntMap map = new belbeRexIntMap(1);
        map.store(5, 0);
        assertEquals(0, map.lookup(5));
        // Keys run from -20 to 39, covering negatives and overwriting key 5 from 0 to 1005.
        for (int key = -20; key < 40; key++) {
            map.store(key, 1000 + key);
        }
        map.store(3, 7);
        for (int key = -20; key < 40; key++) {
            assertEquals(key == 3 ? 7 : 1000 + key, map.lookup(key));
        }
        // Key 40 was never stored yet reads 0, the same as the stored 0 for key 5 earlier, so 0
        // also stands for absent.
        assertEquals(0, map.lookup(40));
    }

    @Test
    public void identityMapComparesKeysByReferenceAndGrows() {
        belbeRexIdentityMap map = new belbeRexIdentityMap();
        String key = new String("key");
        map.put(key, "first");
        assertNull(map.get(new String("key")));
        // An equal but distinct key adds a separate entry and leaves the first value untouched.
        map.put(new String("key"), "second");
        assertEquals("first", map.get(key));
        map.put(key, "third");
        assertEquals("third", map.get(key));
        Object[] keys = new Object[1200];
        for (int i = 0; i < keys.length; i++) {
            // Odd indices are equal Strings sharing one hashCode, so only identity can tell these
            // keys apart.
            keys[i] = i % 2 == 0 ? new Object() : new String("same hash");
            map.put(keys[i], Integer.valueOf(i));
        }
        for (int i = 0; i < keys.length; i++) {
            assertEquals(Integer.valueOf(i), map.get(keys[i]));
        }
        assertEquals("third", map.get(key));
    }

    @Test
    public void objectListGrows() {
        belbeRexObjectList list = new belbeRexObjectList();
        for (int i = 0; i < 45; i++) {
            assertEquals(i, list.add(Integer.valueOf(i)));
        }
        for (int i = 0; i < 45; i++) {
            assertEquals(Integer.valueOf(i), list.items[i]);
        }
        // After 45 adds, size is 44: it holds the index of the last item, not the count.
        assertEquals(44, list.size);
    }

    @Test
    public void address32IsUnsignedAndWrapsAt32Bits() {
        // 0x80000000 is negative as a Java int, so these comparisons pass only with unsigned
        // treatment.
        Address high = new Address32(0x80000000);
        Address low = new Address32(0x7fffffff);
        assertTrue(high.isGreaterThan(low));
        assertTrue(low.isLessOrEqual(high));
        assertFalse(high.isLessThan(low));
        assertTrue(high.isGreaterOrEqual(new Address32(0x80000000)));
        assertEquals(0x80000000L, high.longValue());
        assertEquals(0L, new Address32(-1).add(1).longValue());
        // 0x10 - 0x20 is -0x10, which as an unsigned 32-bit value is 0xfffffff0.
        assertEquals(0xfffffff0L, new Address32(0x10).subtract(new Address32(0x20)).longValue());
        assertEquals(0L, high.add(high).longValue());
        // 0xffffffff is odd, so the remainder is 1, where a signed -1 % 2 would give -1.
        assertEquals(1L, new Address32(-1).remainder(2).longValue());
        assertEquals("0000a000", new Address32(0xa000).toString());
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readerHelpersKeepToTheGivenRange() throws Exception {
        int[] values = { 10, 20, 30, 40 };
        // Neither 25 nor 35 is in the array; these asserts pin the exact results of such misses
        // for range arguments 2 and 3.
        assertEquals(-2, belbeRexElfReader.binarySearch(values, 2, 3, 25));
        assertEquals(2, belbeRexElfReader.binarySearch(values, 2, 3, 35));

        File file = tmp.newFile();
        // Must write two bytes starting at index 1, so the file begins with 2 and is two bytes
        // long.
        assertTrue(belbeRexElfReader.writeFile(new byte[] { 1, 2, 3, 4 }, 1, 2, file.getPath()));
        assertEquals(2, Files.readAllBytes(file.toPath())[0]);
        assertEquals(2, file.length());
    }
}
