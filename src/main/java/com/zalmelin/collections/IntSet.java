/*
 * Holds a set of int keys. MyHashTable answers size and membership, with PRESENT stored as each
 * value, and IntArray keys records every key that table.put accepts, in the order added. getKeys
 * caches the array from keys.getValues in tmpKeys; an accepted add and clear both drop that cache.
 */
package com.zalmelin.collections;

import com.zalmelin.arrays.IntArray;

public final class IntSet
{
    private static final Object PRESENT = new Object();
    private transient MyHashTable table = new MyHashTable();
    private final IntArray keys = new IntArray();
    private int[] tmpKeys;

    public int size() {return table.size();}

    public boolean contains(int key) {return table.containsKey(key);}

    public boolean add(int key)
    {
        // keys and the cache change only when put returns true; a false result leaves both as they
        // were.
        if(table.put(key, PRESENT))
        {
            tmpKeys = null;
            keys.add(key);

            return true;
        }

        return false;
    }

    public void add(int[] list)
    {
        if (null != list)
            for (int i = 0; i < list.length; i++)
                add(list[i]);
    }

    public void clear()
    {
        tmpKeys = null;
        table.clear();
        keys.clear();
    }

    public int[] getKeys() 
    {
        // Repeated calls return the same array object until the next accepted add or clear.
        if (null != tmpKeys) return tmpKeys;

        tmpKeys = keys.getValues();
        return tmpKeys;
    }
}
