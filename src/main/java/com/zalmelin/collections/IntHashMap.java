package com.zalmelin.collections;

import com.zalmelin.log.Category;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Easy use integer table based on a HashMap
*/
public class IntHashMap implements Serializable
{
    private static final long serialVersionUID = 520L;

    static private final Category LOG = Category.getInstance("com.zalmelin.util.IntHashMap");

    /**
     * Values are held as mutable IntEntry objects, so add and set change an existing value without
     * putting it again.
     */
    private final Map map;

    /**
     * Create a new empty integer table
    */
    public IntHashMap()
    {
        this.map = new HashMap();
    }

    /**
     * Create a new empty integer table
     * @param    initialCapacity
    */
    public IntHashMap(int initialCapacity)
    {
        this.map = new HashMap(initialCapacity);
    }

    /**
     * Duplicate the contents of the given table into this table
     * @param    values table to copy for initialization
    */
    public IntHashMap(IntHashMap values)
    {
        this.map = new HashMap();
        // This goes through set, so every key gets a fresh IntEntry and the copy shares no entries
        // with the source.
        putAll(values);
    }

    /**
     * Add the given value to the value associated with the key
     * @return   the new value
     * @param    key object to add to
     * @param    value to add
    */
    public int add(Object key, int value)
    {
        // A new key stores value as is. An existing key adds to it, and the int sum wraps on
        // overflow.
        int      result = value;
        Object   obj    = this.map.get(key);

        if (null == obj) {
            this.map.put(key, new IntEntry(result));
        } else {
            result += ((IntEntry) obj).getValue();

            // Update in place, the entry stays in the map
            ((IntEntry) obj).setValue(result);
        }

        return result;
    }

    /**
     * Remove all entries of the table
     * @see      com.zalmelin.collections.IntHashMap#size
    */
    public void clear()
    {
        this.map.clear();
    }

    /**
     * Test whether this table contains the given key
     * @param    key the key to search for
    */
    public boolean contains(Object key)
    {
        return this.map.containsKey(key);
    }

    /**
     * Return an iterator on the table entries
    */
    public Iterator entries()
    {
        return this.map.entrySet().iterator();
    }

    /**
     * Logs every entry at debug level as "key - value", with the key rendered by toString.
     */
    public void dump()
    {
        for (Iterator it = this.map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry  entry = (Map.Entry) it.next();
            String     key   = entry.getKey().toString();
            int        value = ((IntEntry) entry.getValue()).getValue();

            LOG.debug(key + " - " + value);
        }
    }

    /**
     * Return the value associated to the given key
     * @return   the associated value or -1 if not found
    */
    public int get(Object key)
    {
        Object obj = this.map.get(key);

        if (null != obj) {
            return ((IntEntry) obj).getValue();
        }

        // -1 is returned both for a missing key and for a stored -1.
        return -1;
    }

    /**
     * Returns the live entry, so setValue on it changes this map. Returns null when the key is
     * absent.
     */
    protected IntEntry getEntry(Object key)
    {
        Object obj = this.map.get(key);

        if (null != obj) {
            return (IntEntry) obj;
        }

        return null;
    }

    /**
     * Return the keys with non-zero associated values
     * @return   the table's keys
    */
    public List keys()
    {
        // Keys mapped to 0 are left out but are still counted by size.
        List result = new ArrayList();

        for (Iterator it = this.map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();

            if (0 != ((IntEntry) entry.getValue()).getValue()) {
                result.add(entry.getKey());
            }
        }

        return result;
    }

    /**
     * Return the keys whose associated value is not -1
     * @return   the table's keys
    */
    public List allKeys()
    {
        // Keys mapped to -1 are left out, which is the same value get reports for an absent key.
        // They still count in size.
        List result = new ArrayList();

        for (Iterator it = this.map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();

            if (-1 != ((IntEntry) entry.getValue()).getValue()) {
                result.add(entry.getKey());
            }
        }

        return result;
    }

    /**
     * Add the content of the given table
    */
    public void putAll(IntHashMap values)
    {
        for (Iterator it = values.map.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();

            set(entry.getKey(), ((IntEntry) entry.getValue()).getValue());
        }
    }

    /**
     * Remove the entry for the given key if it exists
    */
    public void remove(Object key)
    {
        this.map.remove(key);
    }

    /**
     * Associate the given value to the target key
     * @param    key
     * @param    value
    */
    public IntEntry set(Object key, int value)
    {
        // The returned entry is the one held by the map, so later changes through it show up in
        // get.
        IntEntry entry = (IntEntry)this.map.get(key);

        if (null == entry) {
            entry = new IntEntry(value);

            this.map.put(key, entry);
        } else {
            entry.setValue(value);
        }

        return entry;
    }

    /**
     * Return the number of table entries
    */
    public int size()
    {
        return this.map.size();
    }

    public static final class IntEntry implements Serializable
    {
        private static final long serialVersionUID = 520L;

        private int value;

        protected IntEntry(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return this.value;
        }

        public void setValue(int value)
        {
            this.value = value;
        }
    }
}
