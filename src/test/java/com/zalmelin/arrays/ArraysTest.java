/*
 * Exercises the growable primitive and String arrays: growth past the initial capacity, insertion,
 * setting past the end, parsing, removal and compaction, and the exception the double, byte and
 * boolean arrays throw on a bad index.
 */
package com.zalmelin.arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ArraysTest
{
    @Test
    public void intArrayAddsInsertsSetsAndParses()
    {
        IntArray array = new IntArray(2);
        for (int i = 0; i < 5; i++)
            array.add(i * 10);
        // With 0, 10, 20, 30, 40 already in, inserting 5 at index 1 shifts the rest right, giving
        // six elements.
        array.add(1, 5);
        assertEquals("[0,5,10,20,30,40]", array.toString());
        // Setting index 8 on six elements grows the size to 9 and leaves the new slots 6 and 7 at
        // 0, as the next asserts expect.
        array.set(8, 7);
        assertEquals(9, array.size());
        assertEquals(7, array.get(8));
        assertEquals(0, array.get(7));
        assertEquals(3, array.indexOf(20));
        assertEquals(-1, array.indexOf(99));
        assertTrue(array.contains(40));
        assertFalse(array.contains(99));

        // Both comma and semicolon are expected to split the parsed text, and a double space with
        // a space separator yields no empty element.
        assertArrayEquals(new int[] {1, 2, 3}, IntArray.parse("1,2;3"));
        assertEquals("4,5,6", new IntArray("4 5  6", " ").toCommaString());
    }

    @Test
    public void stringArrayAddsRemovesLastAndCompacts()
    {
        StringArray array = new StringArray(2);
        array.add("a");
        array.add(new String[] {"b", "a", "c"});
        // The array holds a, b, a, c here; the expected a, b, c shows that the later "a" is the
        // one removed.
        assertTrue(array.remove("a"));
        assertEquals("[a,b,c]", array.toString());
        assertFalse(array.remove("q"));

        StringArray sparse = new StringArray(2);
        sparse.add("a");
        assertFalse(sparse.contains(null));
        // Setting index 3 on one element pads with nulls, so the size becomes 4 and contains(null)
        // turns true.
        sparse.set(3, "z");
        assertEquals(4, sparse.size());
        assertTrue(sparse.contains(null));
        assertEquals("[a,null,null,z]", sparse.toString());
        assertTrue(sparse.remove("a"));
        assertTrue(sparse.remove(null));
        // After removing "a" and one null, two elements remain, and compact leaves getValues at
        // exactly that length.
        sparse.compact();
        assertArrayEquals(new String[] {null, "z"}, sparse.getValues());

        StringArray words = new StringArray();
        words.add(new String[] {"one", "two"});
        words.compact();
        // Adding after compact must still grow the array.
        words.add("three");
        assertArrayEquals(new String[] {"one", "two", "three"}, words.getValues());
    }

    @Test
    public void setFarPastTheEndGrowsTheArray()
    {
        IntArray ints = new IntArray();
        ints.set(25, 4);
        assertEquals(26, ints.size());
        assertEquals(4, ints.get(25));

        StringArray strings = new StringArray();
        strings.set(25, "z");
        assertEquals(26, strings.size());
        assertEquals("z", strings.get(25));
    }

    @Test
    public void primitiveArraysGrowAndCheckBounds()
    {
        DoubleArray doubles = new DoubleArray(1);
        doubles.add(1.5);
        doubles.add(new double[] {2.5, 3.5, 4.5});
        assertArrayEquals(new double[] {1.5, 2.5, 3.5, 4.5}, doubles.getValues(), 0.0);
        try {
            // Index 4 is one past the four values; DoubleArray is expected to throw
            // ArrayIndexOutOfBoundsException, while ByteArray and BooleanArray below throw
            // IllegalArgumentException.
            doubles.get(4);
            fail();
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
        doubles.clear();
        assertTrue(doubles.isEmpty());

        ByteArray bytes = new ByteArray(1);
        bytes.add((byte) 1);
        // Copies two bytes from offset 1, so 2 and 3 follow the 1.
        bytes.add(new byte[] {9, 2, 3, 9}, 1, 2);
        assertArrayEquals(new byte[] {1, 2, 3}, bytes.getValues());
        try {
            bytes.get(3);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        bytes.clear();
        assertEquals(0, bytes.size());

        BooleanArray booleans = new BooleanArray(1);
        booleans.add(true);
        booleans.add(false);
        booleans.add(true);
        assertArrayEquals(new boolean[] {true, false, true}, booleans.getValues());
        try {
            booleans.get(-1);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        booleans.clear();
        assertTrue(booleans.isEmpty());
    }
}
