/*
 * Enumerates the int keys of an Entry bucket array, from the highest slot down to slot 0,
 * following each chain. Because keys are primitive, it offers hasMoreKeys and nextKey rather than
 * the Iterator interface. The cached entry links the two methods as in the other table walks.
 */
package com.zalmelin.collections;

import java.util.NoSuchElementException;

public final class HashKeyEnum
{
    private final Entry[]  table;
    private Entry          entry;
    private int            index;

    HashKeyEnum(Entry[] table)
    {
        this.table = table;
        this.index = this.table.length;
    }

    public final boolean hasMoreKeys()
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

    public final int nextKey()
    {
        if (null == this.entry) {
            while ((this.index-- > 0) && (null == (this.entry = this.table[this.index])));
        }

        if (null != this.entry) {
            int result = this.entry.key;

            this.entry = this.entry.next;

            return result;
        }

        // An int cannot signal the end by null, so exhaustion is reported by this exception.
        throw new NoSuchElementException("HashKeyEnum");
    }
}
