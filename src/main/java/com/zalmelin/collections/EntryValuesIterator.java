/*
 * Walks a fixed Entry array from index 0 and returns each entry's value rather than the entry,
 * stopping after the last slot; remove always throws.
 */
package com.zalmelin.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates on the values of an array of entries, in the array's order.
 */
final class EntryValuesIterator implements Iterator
{
    private final Entry[]   entries;
    private int             index;

    EntryValuesIterator(Entry[] entries)
    {
        this.entries = entries;
    }

    public boolean hasNext()
    {
        return this.index < this.entries.length;
    }

    public Object next()
    {
        if (this.index >= this.entries.length) {
            throw new NoSuchElementException();
        }

        // Every slot must be non-null, since each is dereferenced; the index moves past the slot
        // it reads.
        return this.entries[this.index++].value;
    }

    public void remove()
    {
        throw new UnsupportedOperationException();
    }
}
