/*
 * Tests the list-like containers: MyLinkedList and TightList for order, removal, equality and
 * independent copies, then FastFifo and FastIntFifo, CompositeIterator, ObjectIterator,
 * OrderedSet's indexes, and the order in which UniqueIds hands out ids.
 */
package com.zalmelin.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

public class ListsTest
{
    private static List list(Iterator it)
    {
        List result = new ArrayList();
        while (it.hasNext())
            result.add(it.next());
        return result;
    }

    /**
     * An exhausted iterator must report no next element and throw NoSuchElementException on next.
     */
    private static void assertExhausted(Iterator it)
    {
        assertFalse(it.hasNext());
        try {
            it.next();
            fail();
        } catch (NoSuchElementException expected) {
        }
    }

    @Test
    public void myLinkedListAddsRemovesAndCompares()
    {
        MyLinkedList list = new MyLinkedList();
        assertExhausted(list.iterator());
        list.add("b");
        // add appends and addFirst prepends, so the order becomes a, b, then c and d from addAll.
        list.addFirst("a");
        list.addAll(List.of("c", "d"));
        assertEquals(List.of("a", "b", "c", "d"), list(list.iterator()));
        assertEquals("c", list.get(2));
        assertEquals(3, list.indexOf("d"));
        assertTrue(list.contains("b"));

        assertTrue(list.remove("d"));
        list.add("e");
        assertTrue(list.remove("a"));
        assertFalse(list.remove("z"));
        assertEquals(List.of("b", "c", "e"), list(list.iterator()));
        try {
            // With three elements left, index 3 is out of range and is expected to throw
            // ArrayIndexOutOfBoundsException.
            list.get(3);
            fail();
        } catch (ArrayIndexOutOfBoundsException expected) {
        }

        MyLinkedList other = new MyLinkedList();
        other.addAll(List.of("b", "c", "e"));
        // Lists with the same elements in the same order must be equal and hash alike, copies
        // included.
        assertEquals(list, other);
        assertEquals(list.hashCode(), other.hashCode());
        assertEquals(list, list.getCopy());
        other.addFirst("x");
        assertNotEquals(list, other);

        // The copy is changed after being taken, and the original must keep b, c, e.
        MyLinkedList copy = list.getCopy();
        copy.add("f");
        copy.remove("b");
        assertEquals(List.of("b", "c", "e"), list(list.iterator()));
        assertEquals(List.of("c", "e", "f"), list(copy.iterator()));
    }

    @Test
    public void tightListAddsRemovesAndCopies()
    {
        TightList list = new TightList();
        assertExhausted(list.iterator());
        list.add("a");
        list.add("b");
        list.add("c");
        // The copy is taken before b is removed, so it keeps three elements and differs until b is
        // removed from it too.
        TightList copy = list.copy();
        list.remove("b");
        assertEquals(List.of("a", "c"), list(list.iterator()));
        assertEquals(1, list.indexOf("c"));
        assertEquals("a", list.get(0));
        assertFalse(list.contains("b"));
        assertEquals(3, copy.size());
        assertNotEquals(list, copy);
        copy.remove("b");
        assertEquals(list, copy);
        assertEquals(list.hashCode(), copy.hashCode());
        list.remove("a");
        list.remove("c");
        assertTrue(list.isEmpty());
        // A list emptied by removals must equal a new one.
        assertEquals(new TightList(), list);
    }

    @Test
    public void fifosIteratorsAndOrderedSet()
    {
        FastFifo fifo = new FastFifo();
        fifo.addAll(new LinkedList(List.of("a", "b")));
        fifo.add("c");
        // removeFirst returns the most recently added element first, giving c, b, a; on an empty
        // fifo it throws EmptyStackException.
        assertEquals("c", fifo.removeFirst());
        assertEquals("b", fifo.removeFirst());
        assertEquals("a", fifo.removeFirst());
        assertTrue(fifo.isEmpty());
        try {
            fifo.removeFirst();
            fail();
        } catch (EmptyStackException expected) {
        }

        FastIntFifo ints = new FastIntFifo(2);
        // With room for 2, add returns -1 while there is space, then the oldest value it pushes
        // out: 1, then 2; the size stays 2.
        assertEquals(-1, ints.add(1));
        assertEquals(-1, ints.add(2));
        assertEquals(1, ints.add(3));
        assertEquals(2, ints.add(4));
        assertEquals(2, ints.size());
        ints.clear();
        assertTrue(ints.isEmpty());

        assertEquals(List.of(1, 2, 3), list(new CompositeIterator(List.of(1), List.of(2, 3))));
        // An empty first iterator is passed over and the second one's elements follow.
        assertEquals(List.of(4), list(new CompositeIterator(List.of().iterator(), List.of(4).iterator())));

        // Only the first 2 of the 3 elements are visited, and the Enumeration and Iterator methods
        // share one position.
        ObjectIterator objects = new ObjectIterator(new Object[] {"x", "y", "z"}, 2);
        assertEquals("x", objects.nextElement());
        assertEquals("y", objects.next());
        assertFalse(objects.hasMoreElements());
        assertExhausted(objects);

        OrderedSet set = new OrderedSet();
        assertEquals(0, set.addGetIndex("a"));
        set.addAll(List.of("b", "a", "c"));
        // A value already present keeps its first index, so "a" stays at 0 after addAll repeats
        // it.
        assertEquals(0, set.addGetIndex("a"));
        assertEquals(2, set.getIndex("c"));
        assertEquals(-1, set.getIndex("d"));
        assertEquals(3, set.size());
        assertEquals(3, list(set.iterator()).size());
        set.add("0");
        assertEquals(List.of("a", "b", "c", "0"), list(set.iterator()));
    }

    @Test
    public void uniqueIdsFillGapsThenCountOn()
    {
        UniqueIds ids = new UniqueIds();
        ids.useId(1);
        ids.useId(3);
        // Used ids 1 and 3 leave 2 as the lowest free one; after it, ids continue at 4 and 5.
        assertEquals(2, ids.getNextId());
        assertEquals(4, ids.getNextId());
        assertEquals(5, ids.getNextId());
        try {
            ids.useId(-1);
            fail();
        } catch (IndexOutOfBoundsException expected) {
        }

        UniqueIds wide = new UniqueIds();
        // Marking 200 as used does not hold back the low ids, which still start at 1.
        wide.useId(200);
        assertEquals(1, wide.getNextId());
        assertEquals(2, wide.getNextId());
    }
}
