/*
 * Tests the int-keyed, Object-valued hash tables: the synchronized MyHashTable under four writer
 * threads, its value, key and entry views, sorting by key or by a comparator, removal from a
 * shared bucket and growth, and the same operations on MyHashTableNotSynchronized.
 */
package com.zalmelin.collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalmelin.LogCapture;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.function.IntConsumer;

import org.junit.Test;

public class HashTablesTest
{
    /**
     * Compares b against a, so entries come out in reverse string order of their values.
     */
    private static final Comparator BY_VALUE_DESCENDING = new Comparator() {
        public int compare(Object a, Object b)
        {
            return ((String) ((Entry) b).getValue()).compareTo((String) ((Entry) a).getValue());
        }
    };

    /**
     * Drains an iterator into a list so the order it yields can be compared.
     */
    private static List list(Iterator it)
    {
        List result = new ArrayList();
        while (it.hasNext())
            result.add(it.next());
        return result;
    }

    /** Four threads each put 50,000 distinct keys, thread t the keys t, t + 4, t + 8... */
    static void putFromFourThreads(IntConsumer put) throws InterruptedException
    {
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            final int first = t;
            threads[t] = new Thread(() -> {
                for (int key = first; key < 200000; key += 4)
                    put.accept(key);
            });
            threads[t].start();
        }
        // Joining every writer before returning lets the caller assert on all 200,000 keys.
        for (Thread thread : threads)
            thread.join();
    }

    @Test
    public void myHashTableKeepsEveryKeyPutFromFourThreads() throws InterruptedException
    {
        MyHashTable table = new MyHashTable();
        // Keys 0 to 199,999 each map to the boxed key, so a lost or misplaced put shows up as a
        // wrong size or value.
        putFromFourThreads(key -> table.put(key, Integer.valueOf(key)));
        assertEquals(200000, table.size());
        for (int key = 0; key < 200000; key++)
            assertEquals(Integer.valueOf(key), table.get(key));
    }

    @Test
    public void myHashTableMapsKeysAndIteratesSorted()
    {
        MyHashTable table = new MyHashTable();
        assertTrue(table.put(3, "c"));
        assertTrue(table.put(1, "b"));
        assertTrue(table.put(2, "a"));
        // put returns true for a new key and false when it replaces a value, which is also why
        // containsValue("b") is false below.
        assertFalse(table.put(1, "x"));
        assertEquals("x", table.get(1));
        assertNull(table.get(4));
        assertTrue(table.containsKey(2));
        assertTrue(table.containsValue("c"));
        assertFalse(table.containsValue("b"));

        // The plain sorted iterator yields values in key order 1, 2, 3; with the comparator they
        // are ordered by value, descending.
        assertEquals(List.of("x", "a", "c"), list(table.sortedIterator()));
        assertEquals(List.of("x", "c", "a"), list(table.sortedIterator(BY_VALUE_DESCENDING)));
        Entry[] entries = table.sortedEntry(BY_VALUE_DESCENDING);
        assertEquals(1, entries[0].getKey());
        assertEquals("x", entries[0].getValue());

        // Keys and entries are collected into TreeSets so the check does not depend on the order
        // they are visited in.
        TreeSet keys = new TreeSet();
        for (HashKeyEnum e = table.keys(); e.hasMoreKeys();)
            keys.add(e.nextKey());
        assertEquals(new TreeSet(List.of(1, 2, 3)), keys);
        TreeSet entryKeys = new TreeSet();
        for (Iterator it = table.entries(); it.hasNext();)
            entryKeys.add(((Entry) it.next()).getKey());
        assertEquals(keys, entryKeys);
        assertEquals(new TreeSet(List.of("x", "a", "c")), new TreeSet(list(table.iterator())));

        // The typed toArray is expected to return a String array, as the cast requires.
        String[] values = (String[]) table.toArray(new String[0]);
        assertEquals(new TreeSet(List.of("x", "a", "c")), new TreeSet(List.of(values)));
        assertEquals(3, table.toArray().length);

        assertEquals("a", table.remove(2));
        // A second remove of the same key finds nothing and returns null.
        assertNull(table.remove(2));
        table.clear();
        assertTrue(table.isEmpty());
        // After clear the sorted iterator is expected to be empty too.
        assertFalse(table.sortedIterator().hasNext());
    }

    @Test
    public void myHashTableRemovesInsideAChainAndGrows()
    {
        MyHashTable table = new MyHashTable();
        // 1, 12 and 23 share the bucket 1 of the 11 slots
        table.put(1, "one");
        table.put(12, "twelve");
        table.put(23, "twenty-three");
        assertEquals("twelve", table.remove(12));
        assertEquals("one", table.get(1));
        assertEquals("twenty-three", table.get(23));
        assertEquals("one", table.remove(1));
        assertEquals("twenty-three", table.remove(23));
        assertEquals(0, table.size());

        // Keys 0 to 693 in steps of 7 push the table well past its initial 11 slots.
        for (int i = 0; i < 100; i++)
            table.put(i * 7, Integer.valueOf(i));
        for (int i = 0; i < 100; i++)
            assertEquals(Integer.valueOf(i), table.get(i * 7));
        assertEquals(100, table.size());
        try (LogCapture log = new LogCapture(MyHashTable.class.getName())) {
            table.dumpInformation();
            // 11 -> 23 -> 47 -> 97 -> 197: the table doubles to the next prime
            assertTrue(log.text(), log.text().contains("Struct size : 197"));
            assertTrue(log.text(), log.text().contains("Count : 100"));
        }
    }

    @Test
    public void notSynchronizedTableMapsGrowsAndSorts()
    {
        // Starting from capacity 0, the table must grow to hold 50 keys, inserted from 50 down to
        // 1.
        MyHashTableNotSynchronized table = new MyHashTableNotSynchronized(0);
        for (int i = 50; i > 0; i--)
            assertTrue(table.put(i, "v" + i));
        assertFalse(table.put(7, "seven"));
        assertEquals(50, table.size());
        assertEquals("seven", table.get(7));
        assertTrue(table.containsKey(50));
        assertTrue(table.containsValue("v49"));

        // Sorted by key, index 0 holds key 1, index 6 key 7 with its replaced value, and index 49
        // key 50.
        List sorted = list(table.sortedIterator());
        assertEquals("v1", sorted.get(0));
        assertEquals("seven", sorted.get(6));
        assertEquals("v50", sorted.get(49));

        assertEquals("v1", table.remove(1));
        assertNull(table.get(1));
        assertEquals(49, table.toArray().length);
        // The result holds the 49 values even though the array passed in has only 10 slots.
        assertEquals(49, table.toArray(new Object[10]).length);
        int count = 0;
        for (HashKeyEnum e = table.keys(); e.hasMoreKeys(); e.nextKey())
            count++;
        assertEquals(49, count);
        assertEquals(49, list(table.entries()).size());
        assertEquals(49, list(table.iterator()).size());
        table.clear();
        assertTrue(table.isEmpty());
    }
}
