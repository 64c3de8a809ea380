package com.zalmelin.collections;

import java.util.Iterator;

final class Iterators
{
    /** An iterator with no element: next() throws NoSuchElementException. */
    static final Iterator EMPTY_ITERATOR = new ObjectIterator(new Object[0], 0);

    private Iterators()
    {
    }
}
