package com.zalmelin.collections;

import java.io.Serializable;
import java.util.Iterator;

/**
 * Integer table for double values (Hashtable optimized for int keys and double values)
 * @see      java.util.Hashtable
*/
public final class IntDoubleTable implements Serializable
{
    private static final long serialVersionUID = 520L;

    private static final int   DEFAULT_SIZE = 10;
    private static final float DEFAULT_LOAD = 0.75f;

    private final float        loadFactor;
    private DoubleEntry[]      table;
    private int                count;
    private int                threshold;

    /**
     * Create a new empty integer table using default load and capacity
     * @see      com.zalmelin.collections.IntDoubleTable#IntDoubleTable(int, float)
    */
    public IntDoubleTable()
    {
        this(DEFAULT_SIZE, DEFAULT_LOAD);
    }

    /**
     * Create a new empty integer table
     * @param    capacity  the initial capacity
     * @param    loadFactor  the load factor
     * @throws   java.lang.IllegalArgumentException for a negative capacity or a non-positive load factor
     * @see      com.zalmelin.collections.IntDoubleTable#IntDoubleTable
    */
    public IntDoubleTable(int capacity, float loadFactor)
    {
        if (capacity < 0) {
            throw new IllegalArgumentException("Illegal Capacity : " + capacity);
        }

        if (loadFactor <= 0) {
            throw new IllegalArgumentException("Illegal Load : " + loadFactor);
        }

        // A zero capacity becomes 1 so the modulo in get, put and remove never divides by zero.
        if (0 == capacity) {
            capacity = 1;
        }

        this.table      = new DoubleEntry[capacity];
        this.loadFactor = loadFactor;
        this.count      = 0;
        // The threshold is truncated. The default 10 * 0.75 gives 7, and a capacity of 1 gives 0,
        // so the first put grows the table at once.
        this.threshold  = (int)(capacity * loadFactor);
    }

    /**
     * Clear the content of the table
     * @see      com.zalmelin.collections.IntDoubleTable#size
    */
    public void clear()
    {
        // clear keeps the current capacity and threshold and does not shrink the table.
        synchronized (this) {
            if (this.count > 0) {
                this.count = 0;
                this.table = new DoubleEntry[this.table.length];
            }
        }
    }

    /**
     * Return the data associated to given key
     * @return   the value associated or -1 if no mapping is found
     * @param    key  the search key
     * @see      com.zalmelin.collections.IntDoubleTable#put
    */
    public synchronized double get(int key)
    {
        // Masking the sign bit keeps the index non-negative. Key -1 becomes 2147483647, which
        // lands in bucket 7 of 10.
        int index = (key & 0x7fffffff) % this.table.length;

        for (DoubleEntry e = this.table[index]; null != e; e = e.next) {
            if (key == e.key) {
                return e.value;
            }
        }

        // -1 is returned both for a missing key and for a stored -1.
        return -1;
    }

    /**
     * Return whether this table is empty
     * @return  true if the table is empty
     * @see      com.zalmelin.collections.IntDoubleTable#size
    */
    public boolean isEmpty()
    {
        return 0 == this.count;
    }

    /**
     * Associate given value to the given key
     * @param    key  the search key
     * @param    value  the value
     * @see      com.zalmelin.collections.IntDoubleTable#get
    */
    public void put(int key, double value)
    {
        synchronized (this) {
            // The growth check runs before the key lookup, so replacing an existing key can also
            // grow the table. With the defaults, the put that finds count at 6 grows 10 buckets to
            // 21 with threshold 15.
            if (this.count + 1 >= this.threshold) {
                rehash();
            }

            int         index = (key & 0x7fffffff) % this.table.length;
            DoubleEntry tmp   = this.table[index];

            for (; null != tmp; tmp = tmp.next) {
                if (tmp.key == key) {
                    tmp.value = value;
                    return;
                }
            }

            this.table[index] = new DoubleEntry(value, key, this.table[index]);
            ++this.count;
        }
    }

    /**
     * Grow the table and redistribute the entries
    */
    private void rehash()
    {
        int          oldCapacity = this.table.length;
        DoubleEntry  oldTable[]  = this.table;
        // Capacity grows to 2n+1: 10, 21, 43.
        int          newCapacity = oldCapacity * 2 + 1;
        DoubleEntry  newTable[]  = new DoubleEntry[newCapacity];

        this.threshold  = (int)(newCapacity * this.loadFactor);
        this.table      = newTable;

        // Entries are relinked into the new array rather than copied. Prepending reverses their
        // relative order, which lookups do not depend on.
        for (int i = oldCapacity; i-- > 0; ) {
            for (DoubleEntry old = oldTable[i]; null != old; ) {
                DoubleEntry e = old;

                old = old.next;

                int index = (e.key & 0x7fffffff) % newCapacity;

                e.next          = newTable[index];
                newTable[index] = e;
            }
        }
    }

    /**
     * Remove the given key and its value from the table
     * @param    key  the target key
     * @see      com.zalmelin.collections.IntDoubleTable#put
    */
    public void remove(int key)
    {
        synchronized (this) {
            int         index = (key & 0x7fffffff) % this.table.length;
            DoubleEntry tmp   = this.table[index];

            // A missing key leaves the table and count untouched. The table never shrinks after
            // removals.
            for (DoubleEntry prev = null; null != tmp; prev = tmp, tmp = tmp.next) {
                if (tmp.key == key) {
                    if (null != prev) {
                        prev.next = tmp.next;
                    } else {
                        this.table[index] = tmp.next;
                    }

                    --this.count;

                    return;
                }
            }
        }
    }

    /**
     * Return the number of items
     * @return   the number of items
     * @see      com.zalmelin.collections.IntDoubleTable#isEmpty
    */
    public int size()
    {
        return this.count;
    }

    /**
     * The iterator gets the bucket array as it is now. clear and rehash install a new array rather
     * than changing this one.
     */
    public Iterator entries()
    {
        return new DoubleEntryEnum(this.table);
    }

    public synchronized int[] getKeys()
    {
        int[] result = new int[size()];

        if (this.count > 0) {
            int index = 0;

            // Keys come out in bucket order, not insertion order. The scan stops once size keys
            // are collected.
            for (int i = 0; (index < size()) && (i < this.table.length); ++i) {
                DoubleEntry tmp = this.table[i];

                if (null != tmp) {
                    result[index] = tmp.key;
                    ++index;

                    for (tmp = tmp.next; null != tmp; tmp = tmp.next) {
                        result[index] = tmp.key;
                        ++index;
                    }
                }
            }

            // If the walk finds fewer keys than count, an empty array is returned instead of a
            // partial one.
            if (index == size()) return result;
        }

        return new int[0];
    }

    public static final class DoubleEntry implements Serializable
    {
        private static final long serialVersionUID = 520L;

        int          key;
        double       value;
        DoubleEntry  next;

        /**
         * The argument order is value, key, next, which differs from the field order.
         */
        protected DoubleEntry(double value, int key, DoubleEntry next)
        {
            this.key   = key;
            this.value = value;
            this.next  = next;
        }

        public int getKey()
        {
            return this.key;
        }

        public double getValue()
        {
            return this.value;
        }
    }
}
