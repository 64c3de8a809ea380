/*
 * Chains two iterators so that the elements of the first come out before those of the second. Once
 * the first runs dry, hasNext or next points current at the second iterator, and it never goes
 * back. Removal is refused.
 */
package com.zalmelin.collections;

import java.util.Collection;
import java.util.Iterator;

/**
 * List of iterator
 * @see      java.util.Iterator
*/
public final class CompositeIterator implements Iterator
{
    private Iterator next;
    private Iterator current;

    public CompositeIterator(Iterator current, Iterator next)
    {
        this.current = current;
        this.next = next;
    }

    public CompositeIterator(Collection collection1, Collection collection2)
    {
        this.current = collection1.iterator();
        this.next = collection2.iterator();
    }

    public boolean hasNext()
    {
        if (this.current.hasNext()) return true;
        // After the switch, current and next are the same object, so an exhausted second iterator
        // ends the walk here instead of switching again.
        if (this.current == this.next) return false;
        this.current = this.next;
        return this.current.hasNext();
    }

    public Object next()
    {
        if (this.current.hasNext()) return this.current.next();
        if (this.current != this.next) this.current = this.next;
        return this.current.next();
    }

    public void remove()
    {
        throw new UnsupportedOperationException();
    }
}
