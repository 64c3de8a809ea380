/*
 * Iterates over the values stored in an Entry bucket array, from the highest slot downward, with
 * each chain walked through its next links. Only entry.value is handed out, never the Entry
 * itself. Calling next on an exhausted walk yields null.
 */
package com.zalmelin.collections;

import java.util.Iterator;

final class HashEnum implements Iterator
{
    private final Entry[]   table;
    private Entry           entry;
    private int             index;

    HashEnum(Entry[] table)
    {
        this.table = table;
        this.index = this.table.length;
    }

    public final boolean hasNext()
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

    public final Object next()
    {
        if (null == this.entry) {
            while ((this.index-- > 0) && (null == (this.entry = this.table[this.index])));
        }

        if (null != this.entry) {
            Object o = this.entry.value;

            // Advancing past the returned entry here lets the following call go on along the same
            // chain before scanning further slots.
            this.entry = this.entry.next;

            return o;
        }

        return null;
    }

    public void remove()
    {
        throw new UnsupportedOperationException();
    }
}
