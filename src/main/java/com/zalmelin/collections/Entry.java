/*
 * Holds one int key, its value and the next entry of a chain; entries compare by key alone, so
 * sorting an array of them orders it by ascending key whatever the values.
 */
package com.zalmelin.collections;

import java.io.Serializable;

/**
 * Chain entry of MyHashTable and MyHashTableNotSynchronized, ordered by key.
 */
public final class Entry implements Serializable, Comparable
{
    private static final long serialVersionUID = 520L;

    int     key;
    Object  value;
    Entry   next;

    protected Entry(Object value, int key, Entry next)
    {
        this.key   = key;
        this.value = value;
        this.next  = next;
    }

    public int getKey()
    {
        return this.key;
    }

    public Object getValue()
    {
        return this.value;
    }

    public int compareTo(Object o)
    {
        // Integer.compare, unlike subtracting keys, cannot overflow when the keys have opposite
        // signs.
        return Integer.compare(this.key, ((Entry) o).key);
    }
}
