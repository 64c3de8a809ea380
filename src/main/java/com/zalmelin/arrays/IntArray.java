/*
 * A growable list of ints, with count marking the used prefix of a backing array. Values arrive by
 * appending, by insertion at a position that shifts later values right, by set (which can extend
 * the list), or by parsing delimited text through StringTokenizer and Integer.parseInt. get,
 * contains, indexOf and all string output look only at the first count values, and clear resets
 * count without erasing storage.
 */
package com.zalmelin.arrays;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * Array of int. This class makes possible group mechanism such as adding.
 */
public final class IntArray implements Serializable
{
    private static final long serialVersionUID = 520L;
    private static final int DEFAULTSIZE = 10;
    private int count = 0;
    private int[] elements;

    /**
     * Constructor
     */
    public IntArray()
    {
        this(DEFAULTSIZE);
    }

    /**
     * Constructor
     */
    public IntArray(int initialSize)
    {
        super();
        this.elements = new int[initialSize];
    }

    /**
     * parse a list
     */
    public IntArray(String list, String whiteSpace)
    {
        this();
        // Each token between any of the whiteSpace characters must be a decimal int; otherwise
        // Integer.parseInt throws NumberFormatException partway through construction.
        StringTokenizer st = new StringTokenizer(list, whiteSpace);
        while (st.hasMoreTokens())
        {
            this.add(Integer.parseInt(st.nextToken()));
        }
    }

    /**
     * Add value to IntArray
     */
    public void add(int ii)
    {
        int lg = this.elements.length;
        if (this.count + 1 >= lg)
        {
            final int[] tmp = new int[1 + lg * 3 / 2];
            System.arraycopy(this.elements, 0, tmp, 0, lg);
            this.elements = tmp;
        }
        this.elements[this.count++] = ii;
    }

    /**
     * Add value to IntArray given ths position in the array
     */
    public void add(int position, int element)
    {
        int lg = this.elements.length;
        if (this.count + 1 >= lg)
        {
            final int[] tmp = new int[1 + lg * 3 / 2];
            System.arraycopy(this.elements, 0, tmp, 0, lg);
            this.elements = tmp;
        }
        
        // The shift runs over the whole backing array, moving each slot from position onward up by
        // one. The last slot is overwritten, but the growth step above leaves that slot beyond
        // count. Inserting 7 at position 1 into [3, 5] gives [3, 7, 5].
        if (position < this.count)
        {
            // add some place for this element
            for (int i = this.elements.length - 1; i > position; i--)
                this.elements[i] = this.elements[i - 1];
        }
        this.elements[position] = element;
        count++;        
    }

    public void clear()
    {
        this.count = 0;
    }

    public boolean contains(int expected)
    {
        for (int i = 0; i < count && i < elements.length; i++)
        {
            if (elements[i] == expected)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * get element at index
     */
    public int get(int index) throws java.lang.ArrayIndexOutOfBoundsException
    {
        if (index < 0 || index >= this.count)
        {
            throw new java.lang.ArrayIndexOutOfBoundsException();
        }
        return (this.elements[index]);
    }

    /**
     * Get values
     */
    public int[] getValues()
    {
        final int[] out = new int[this.count];
        System.arraycopy(this.elements, 0, out, 0, this.count);
        return out;
    }

    public boolean isEmpty()
    {
        return (0 == this.count);
    }

    /**
     * set element
     */
    public void set(int index, int value)
    {
        // Writing at or past the end extends the list: with count 2 and capacity 10, set(5, 9)
        // allocates max(20, 6) = 20 slots and makes count 6. Indexes 2 to 4 keep whatever the
        // backing array held there.
        if (index >= this.count)
        {
            int lg = this.elements.length;
            int tmp[] = new int[Math.max(lg + DEFAULTSIZE, index + 1)];
            System.arraycopy(this.elements, 0, tmp, 0, lg);
            this.elements = tmp;
        }
        this.elements[index] = value;
        if (index >= this.count)
        {
            this.count = index + 1;
        }
    }

    /**
     * Return size
     */
    public int size()
    {
        return (this.count);
    }

    public static int[] parse(String list)
    {
        IntArray na = new IntArray();
        // Accepts spaces, commas, semicolons and colons as separators, so "1, 2;3" parses to {1,
        // 2, 3}.
        StringTokenizer st = new StringTokenizer(list, " ,;:");
        while (st.hasMoreTokens())
        {
            na.add(Integer.parseInt(st.nextToken()));
        }
        return (na.getValues());
    }

    public static final String toString(int[] list)
    {
        return (toString(list, list.length));
    }

    public static final String toString(int[] list, int count)
    {
        StringBuffer out = new StringBuffer();
        for (int i = 0; i < count; i++)
        {
            if (0 != i)
            {
                out.append(',');
            }
            out.append(list[i]);
        }
        return (out.toString());
    }

    public String toString()
    {
        return ("[" + toString(elements, count) + "]");
    }

    /**
     * Return an index on an element in the array
     * 
     * @return The first occurence index or -1 if not found
     */
    public int indexOf(int object)
    {
        // Returns the first match, so for [4, 8, 4] indexOf(4) is 0; contains uses the same scan.
        for (int i = 0; i < count && i < elements.length; i++)
        {
            if (elements[i] == object)
            {
                return i;
            }

        }
        return -1;
    }
    
    public String toCommaString()
    {
      return(IntArray.toString(elements, count));
    }
}
