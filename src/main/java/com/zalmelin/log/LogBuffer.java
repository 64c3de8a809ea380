/*
 * Growable character buffer for building log lines, with a fast writer for the current local time
 * as dd/MM/yyyy HH:mm:ss.SSS. Zero-padded digit strings for 2, 3 and 4 places are precomputed once
 * per class, so appendCurrentDate copies characters instead of formatting numbers. Each instance
 * keeps its own Calendar and mutable state, and Category creates a fresh one per log call.
 */
package com.zalmelin.log;

import java.text.NumberFormat;
import java.util.Calendar;

final class LogBuffer
{

    private char[]                       value;

    private int                          count;

    private final Calendar               calendar         = Calendar.getInstance();

    /**
     * Lookup tables indexed by value: digits2[7] is {'0','7'}, digits3 covers milliseconds 0 to
     * 999 and digits4 covers years 0 to 9999.
     */
    private static final char[][] digits2          = initDigits(100, 2);

    private static final char[][] digits3          = initDigits(1000, 3);

    private static final char[][] digits4          = initDigits(10000, 4);

    public LogBuffer()
    {
        this(16);
    }

    public LogBuffer(int capacity)
    {
        value = new char[capacity];
    }

    public int length()
    {
        return count;
    }

    /**
     * Resets the length only; the array keeps its capacity for reuse.
     */
    public void clear()
    {
        count = 0;
    }

    private void ensureCapacity(int minimumCapacity)
    {
        if (minimumCapacity > value.length)
        {
            // Grows to twice the old length plus two, so the default 16 becomes 34 when a
            // 23-character date is appended. A size that overflows to negative is clamped to
            // Integer.MAX_VALUE, and a request above the doubled size is used as is.
            int newCapacity = (value.length + 1) * 2;
            if (newCapacity < 0)
            {
                newCapacity = Integer.MAX_VALUE;
            }
            else if (minimumCapacity > newCapacity)
            {
                newCapacity = minimumCapacity;
            }

            char newValue[] = new char[newCapacity];
            // Only the first count characters are live, so only they are copied.
            System.arraycopy(value, 0, newValue, 0, count);
            value = newValue;
        }
    }

    public void append(String str)
    {
        final int len = str.length();
        int newcount = count + len;
        if (newcount > value.length)
        {
            ensureCapacity(newcount);
        }
        str.getChars(0, len, value, count);
        count = newcount;
    }

    public void append(char c)
    {
        int newcount = count + 1;
        if (newcount > value.length)
        {
            ensureCapacity(newcount);
        }
        value[count++] = c;
    }

    public String toString()
    {
        return new String(value, 0, count);
    }

    private static char[][] initDigits(int n, int nDigits)
    {
        final NumberFormat nf = NumberFormat.getIntegerInstance();
        nf.setGroupingUsed(false);
        nf.setMinimumIntegerDigits(nDigits);
        nf.setMaximumIntegerDigits(nDigits);
        final char[][] digits = new char[n][];
        for (int i = 0; i < n; i++)
        {
            digits[i] = nf.format(i).toCharArray();
        }
        return digits;
    }

    public void appendCurrentDate()
    {
        calendar.setTimeInMillis(System.currentTimeMillis());

        // The date takes exactly 23 characters (2+1+2+1+4+1+2+1+2+1+2+1+3), so this one capacity
        // check covers all the direct array writes below.
        ensureCapacity(count + 23);

        char[] pt2;
        pt2 = digits2[calendar.get(Calendar.DATE)];
        value[count++] = pt2[0];
        value[count++] = pt2[1];

        value[count++] = '/';

        // Calendar.MONTH is zero-based, hence the +1 so that January prints as 01.
        pt2 = digits2[1 + calendar.get(Calendar.MONTH)];
        value[count++] = pt2[0];
        value[count++] = pt2[1];

        value[count++] = '/';

        char[] pt4;
        pt4 = digits4[calendar.get(Calendar.YEAR)];
        value[count++] = pt4[0];
        value[count++] = pt4[1];
        value[count++] = pt4[2];
        value[count++] = pt4[3];

        value[count++] = ' ';

        pt2 = digits2[calendar.get(Calendar.HOUR_OF_DAY)];
        value[count++] = pt2[0];
        value[count++] = pt2[1];

        value[count++] = ':';

        pt2 = digits2[calendar.get(Calendar.MINUTE)];
        value[count++] = pt2[0];
        value[count++] = pt2[1];

        value[count++] = ':';

        pt2 = digits2[calendar.get(Calendar.SECOND)];
        value[count++] = pt2[0];
        value[count++] = pt2[1];

        value[count++] = '.';

        char[] pt3;
        pt3 = digits3[calendar.get(Calendar.MILLISECOND)];
        value[count++] = pt3[0];
        value[count++] = pt3[1];
        value[count++] = pt3[2];
    }
}
