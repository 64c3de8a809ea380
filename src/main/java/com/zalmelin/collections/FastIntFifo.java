package com.zalmelin.collections;

/**
 * Performance optimized cyclic FIFO queue (for single threaded use)
 * @see      java.util.LinkedList
*/
public final class FastIntFifo
{
    private       int[]  values;
    private final int    size;
    private       int    count;
    private       int    position;

    public FastIntFifo(int size)
    {
        this.size     = size;
        this.count    = 0;
        this.position = 0;
        this.values   = new int[size];
    }

    /**
     * Return whether this list is empty
     * @return true if this list is empty
     * @see    com.zalmelin.collections.FastIntFifo#size
    */
    public final boolean isEmpty()
    {
        return 0 == this.count;
    }

    public final int size()
    {
        return this.count;
    }

    public final void clear()
    {
        this.count    = 0;
        this.position = 0;
    }

    /**
     * Add a value, overwriting the oldest one when the queue is full
     * @return   the overwritten value, or -1 if the queue was not full
    */
    public final int add(int value)
    {
        int result;

        if (this.count == this.size) {
            result = this.values[this.position];
        } else {
            result = -1;

            ++this.count;
        }

        this.values[this.position] = value;

        if (++this.position == this.size) {
            this.position = 0;
        }

        return result;
    }
}
