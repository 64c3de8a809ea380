/*
 * Walks a bucket array of IntDoubleTable.DoubleEntry chains, from the last slot down to slot 0. It
 * hands out each entry of a chain before moving on to the next non-empty slot. The field entry
 * holds the entry to return next, and both hasNext and next fill it by scanning index downward, so
 * the two can be called in any mix.
 */
package com.zalmelin.collections;

import java.util.Iterator;

final class DoubleEntryEnum implements Iterator
{
    private final IntDoubleTable.DoubleEntry[]  table;
    private IntDoubleTable.DoubleEntry          entry;
    private int                                 index;

    DoubleEntryEnum(IntDoubleTable.DoubleEntry[] table)
    {
        this.table = table;
        this.index = this.table.length;
    }

    public boolean hasNext()
    {
        if (null != this.entry) {
            return true;
        } else {
            while (this.index-- > 0) {
                if (null != (this.entry = this.table[this.index])) {
                    return true;
                }
            }
        }

        return false;
    }

    public Object next()
    {
        if (null == entry) {
            while ((index-- > 0) && (null == (entry = table[index])));
        }

        if (null != entry) {
            IntDoubleTable.DoubleEntry e = entry;

            entry = e.next;

            return e;
        }

        // Past the last entry, next returns null rather than throwing.
        return null;
    }

    public void remove()
    {
        throw new UnsupportedOperationException();
    }
}
