/*
 * Tests the primitive-keyed tables: IntSet's insertion order, IntIntTable and its unsynchronized
 * twin with increment, remove and growth, concurrent writes and reads during growth,
 * IntDoubleTable's entries, and IntHashMap's counts, key listings and copies. Missing keys are
 * expected to read as -1.
 */
package com.zalmelin.collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalmelin.LogCapture;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.function.IntConsumer;

import org.junit.Test;

public class IntTablesTest
{
    /**
     * Sorts a clone, so the checks do not rely on the order getKeys returned.
     */
    private static int[] sorted(int[] keys)
    {
        int[] copy = keys.clone();
        Arrays.sort(copy);
        return copy;
    }

    @Test
    public void intSetKeepsInsertionOrderAndClearsKeys()
    {
        IntSet set = new IntSet();
        assertTrue(set.add(3));
        // Adding 1, 3, 2 after 3 skips the duplicate, so the keys stay in first-insertion order 3,
        // 1, 2.
        set.add(new int[] {1, 3, 2});
        assertEquals(3, set.size());
        assertTrue(set.contains(2));
        assertFalse(set.contains(4));
        assertArrayEquals(new int[] {3, 1, 2}, set.getKeys());
        set.clear();
        set.add(9);
        assertArrayEquals(new int[] {9}, set.getKeys());
        assertEquals(1, set.size());
    }

    @Test
    public void intIntTableIncrementsRemovesAndGrows()
    {
        // Starts at capacity 1, so holding 40 keys requires growth.
        IntIntTable table = new IntIntTable(1, 0.75f);
        for (int i = 0; i < 40; i++)
            table.put(i, i * 2);
        // Key 5 holds 10, so adding 100 gives 110; key 77 is absent and is expected to start from
        // 0, giving 3.
        table.increment(5, 100);
        table.increment(77, 3);
        assertEquals(110, table.get(5));
        assertEquals(3, table.get(77));
        assertEquals(-1, table.get(1000));
        table.remove(5);
        assertEquals(-1, table.get(5));
        // Keys 0 to 39, minus 5, plus 77 leave 40 keys, and 77 is the largest, so it sorts last at
        // index 39.
        assertEquals(40, table.size());
        assertEquals(77, sorted(table.getKeys())[39]);
        table.clear();
        assertEquals(0, table.getKeys().length);
    }

    @Test
    public void intIntTableKeepsEveryKeyPutFromFourThreads() throws InterruptedException
    {
        IntIntTable table = new IntIntTable();
        // Each key maps to key + 1, so a value belonging to another key or a default would fail
        // the check.
        HashTablesTest.putFromFourThreads(key -> table.put(key, key + 1));
        assertEquals(200000, table.size());
        for (int key = 0; key < 200000; key++)
            assertEquals(key + 1, table.get(key));
    }

    /** Runs read over and over while another thread puts the keys 1 to 199,999, so that the table grows under it */
    private static void readWhileGrowing(IntConsumer put, Runnable read) throws InterruptedException
    {
        // The writer never touches key 0, so its value 5 must stay readable at every stage of
        // growth.
        Thread writer = new Thread(() -> {
            for (int key = 1; key < 200000; key++)
                put.accept(key);
        });
        writer.start();
        // Reads run on the test thread itself, so an assertion failing there fails the test.
        while (writer.isAlive())
            read.run();
        writer.join();
    }

    @Test
    public void readsWhileTheTableGrowsSeeTheKeysAlreadyThere() throws InterruptedException
    {
        IntIntTable ints = new IntIntTable();
        ints.put(0, 5);
        readWhileGrowing(key -> ints.put(key, key), () -> {
            assertTrue(ints.getKeys().length > 0);
            assertEquals(5, ints.get(0));
        });
        IntDoubleTable doubles = new IntDoubleTable();
        doubles.put(0, 5);
        readWhileGrowing(key -> doubles.put(key, key), () -> {
            assertTrue(doubles.getKeys().length > 0);
            assertEquals(5, doubles.get(0), 0.0);
        });
    }

    @Test
    public void intIntTableNotSynchronizedIncrementsRemovesAndGrows()
    {
        IntIntTableNotSynchronized table = new IntIntTableNotSynchronized();
        // Forty increments over keys 0 to 19 give each key a count of 2.
        for (int i = 0; i < 40; i++)
            table.increment(i % 20, 1);
        assertEquals(2, table.get(19));
        table.put(19, 7);
        assertEquals(7, table.get(19));
        table.remove(0);
        assertEquals(-1, table.get(0));
        assertEquals(19, table.size());
        assertEquals(19, table.getKeys().length);
        assertEquals(1, sorted(table.getKeys())[0]);
    }

    @Test
    public void intDoubleTableEntriesGiveKeysAndValues()
    {
        IntDoubleTable table = new IntDoubleTable();
        for (int i = 0; i < 20; i++)
            table.put(i, i / 2.0);
        // Values are i / 2.0, so keys 0 to 19 sum to 95; replacing key 4's 2.0 with 9.5 and
        // removing key 3's 1.5 give 95 - 1.5 - 2 + 9.5 = 101.
        table.put(4, 9.5);
        table.remove(3);
        assertEquals(9.5, table.get(4), 0.0);
        assertEquals(-1, table.get(3), 0.0);
        assertEquals(19, table.getKeys().length);

        double sum = 0;
        Set keys = new HashSet();
        for (Iterator it = table.entries(); it.hasNext();) {
            IntDoubleTable.DoubleEntry entry = (IntDoubleTable.DoubleEntry) it.next();
            assertEquals(table.get(entry.getKey()), entry.getValue(), 0.0);
            keys.add(entry.getKey());
            sum += entry.getValue();
        }
        assertEquals(19, keys.size());
        assertEquals(95 - 1.5 - 2 + 9.5, sum, 1e-9);
    }

    @Test
    public void intHashMapCountsAndCopies()
    {
        IntHashMap map = new IntHashMap();
        // add returns the new total: 2, then 2 + 3 = 5.
        assertEquals(2, map.add("a", 2));
        assertEquals(5, map.add("a", 3));
        map.set("zero", 0);
        map.set("none", -1);
        assertEquals(5, map.get("a"));
        assertEquals(-1, map.get("b"));
        // With values 5, 0 and -1, keys() is expected to list "a" and "none", and allKeys() "a"
        // and "zero".
        assertEquals(Set.of("a", "none"), new HashSet(map.keys()));
        assertEquals(Set.of("a", "zero"), new HashSet(map.allKeys()));

        IntHashMap other = new IntHashMap(4);
        other.set("b", 7);
        map.putAll(other);
        // The copy is taken after putAll adds "b", so it holds four keys and keeps "b" after the
        // original removes it.
        IntHashMap copy = new IntHashMap(map);
        map.remove("b");
        assertEquals(7, copy.get("b"));
        assertFalse(map.contains("b"));
        assertEquals(4, copy.size());

        // dump is expected to log each key with its count through the logger of that name.
        try (LogCapture log = new LogCapture("com.zalmelin.util.IntHashMap")) {
            copy.dump();
            assertTrue(log.text(), log.text().contains("a - 5"));
            assertTrue(log.text(), log.text().contains("b - 7"));
        }
    }

    @Test
    public void intHashMapCopiesDoNotShareCounts()
    {
        IntHashMap original = new IntHashMap();
        original.set("apple", 3);
        original.set("pear", 7);
        IntHashMap copy = new IntHashMap(original);
        // Changing the copy and a putAll target must leave the original's 3 and 7 untouched: 3 +
        // 10 = 13 in the copy, 3 + 1 = 4 in the other.
        copy.add("apple", 10);
        copy.set("pear", 100);
        IntHashMap other = new IntHashMap();
        other.putAll(original);
        other.add("apple", 1);
        assertEquals(3, original.get("apple"));
        assertEquals(7, original.get("pear"));
        assertEquals(13, copy.get("apple"));
        assertEquals(4, other.get("apple"));
    }
}
