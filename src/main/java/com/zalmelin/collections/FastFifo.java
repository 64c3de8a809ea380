package com.zalmelin.collections;

import java.io.Serializable;
import java.util.EmptyStackException;
import java.util.Iterator;
import java.util.List;
import java.util.RandomAccess;

/**
 * Performance optimized linked list, values are taken back from the head (for single threaded use)
 * @see      java.util.LinkedList
*/
public final class FastFifo
{
    /**
     * Values are pushed onto and taken from the head only, so removeFirst returns the most
     * recently added value.
     */
    private Entry head;
    private int   size;

    /**
     * Return whether this list is empty
     * @return true if this list is empty
    */
    public final boolean isEmpty()
    {
        return 0 == this.size;
    }

    /**
     * A null element throws partway through and leaves the elements before it already added.
     */
    public final void addAll(List list)
    {
        // RandomAccess lists are read by index, other lists through an iterator. Both read in list
        // order, so the last list element ends up at the head.
        if (list instanceof RandomAccess) {
            for (int i = 0, max = list.size(); i < max; ++i) {
                add(list.get(i));
            }
        } else {
            for (Iterator i = list.iterator(); i.hasNext(); ) {
                add(i.next());
            }
        }
    }

    /**
     * Add a new value at the head of the list
     * @param    value
     * @throws   java.lang.IllegalArgumentException assertion failure
     * @see      com.zalmelin.collections.FastFifo#removeFirst
    */
    public final void add(Object value)
    {
        if (null == value) {
            throw new IllegalArgumentException("FastFifo.add() : cannot add null values");
        }

        // Prepending keeps add constant time whatever the size.
        this.head = new Entry(value, this.head);
        ++this.size;
    }

    /**
     * Remove and return the first element of the list
     * @return   the first element
     * @throws   java.util.EmptyStackException stack is empty
     * @see      com.zalmelin.collections.FastFifo#add
    */
    public final Object removeFirst()
    {
        // isEmpty goes by size and removeFirst by head; add and removeFirst change both together
        // so the two agree.
        if (null == this.head) {
            throw new EmptyStackException();
        }

        Entry e = this.head;

        this.head = e.next;
        --this.size;

        return e.element;
    }

    /**
     * 1-way linked list element
    */
    protected static final class Entry implements Serializable
    {
        private static final long serialVersionUID = 520L;

        Object  element;
        Entry   next;

        protected Entry(Object element, Entry next)
        {
            this.element = element;
            this.next    = next;
        }

        public final Entry next()
        {
            return this.next;
        }

        public final Object value()
        {
            return this.element;
        }
    }
}
