/*
 * Iterates over the Entry objects of a chained hash table array, slot by slot from the top index
 * down, following each chain's next links. The field entry caches the upcoming entry, so hasNext
 * only scans when that cache is empty. Removal is refused.
 */
package com.zalmelin.collections;

import java.util.Iterator;

public final class HashEntryEnum implements Iterator
{
    private final Entry[]   table;
    private Entry           entry;
    private int             index;

    public HashEntryEnum(Entry[] table)
    {
        this.table = table;
        // Each scan post-decrements index and reads the slot it lands on, so with length 4 the
        // slots read are 3, 2, 1, 0. The scan stops once index drops below zero.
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
        if (null == this.entry) {
            while ((this.index-- > 0) && (null == (this.entry = this.table[this.index])));
        }

        if (null != this.entry) {
            Entry e = this.entry;

            this.entry = e.next;

            return e;
        }

        // Once every slot has been read, next returns null instead of throwing.
        return null;
    }

    public void remove()
    {
        throw new UnsupportedOperationException();
    }
}
