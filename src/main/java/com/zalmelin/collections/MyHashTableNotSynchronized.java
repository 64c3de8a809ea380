package com.zalmelin.collections;

import java.io.Serializable;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Hashtable is a light implementation of a hashtable, which can be used when the size of the data to load
 * can not be estimated. The keys are of int type, which is slightly faster than Objects.
 */
public class MyHashTableNotSynchronized implements Serializable {
	private static final long serialVersionUID = 520L;
	private final static int DEFAULT_SIZE = 11;
   private final static float DEFAULT_LOAD = 0.75f;
   /**
    * Same chained-bucket layout and growth rules as MyHashTable, but with no locking at all, so
    * concurrent use needs outside synchronization.
    */
   private Entry[] table;
   private int count;
   private int threshold;

   public MyHashTableNotSynchronized() {
      this(DEFAULT_SIZE);
   }

   public MyHashTableNotSynchronized(int capacity) {
      if (capacity < 0) {
         throw new IllegalArgumentException("Illegal Capacity : " + capacity);
      }
      //hashtable has to have at least one entry
      if (0 == capacity) {
         // At least one bucket keeps the modulo from dividing by zero. Capacity 1 gives threshold
         // (int)0.75 = 0, so the first put rehashes.
         capacity = 1;
      }
      table = new Entry[capacity];
      count = 0;
      threshold = (int) (capacity * DEFAULT_LOAD);
   }

   /**
    * Dumps all the elements of this hashtable to the array provided
    * as an argument. If the number of elements of this hashtable is greater
    * than the length of the array, a new array of the appropriate length is allocated.
    * @param a Array of Objects in which the elements of this hashtable will be saved.
    * @return the elements of this hashtable inside the array a.
    */
   public Object[] toArray(Object[] a) {
      // Only a too-short array is replaced, keeping the component type of a. Slots past size() in
      // a longer array are left as they were.
      if (a.length < size()) {
         a = (Object[]) Array.newInstance(a.getClass().getComponentType(), size());
      }
      int i = 0;
      // Values come out in bucket order, last bucket first, not in insertion order.
      for (int j = table.length; --j >= 0;) {
         for (Entry e = table[j]; null != e; e = e.next) {
            a[i++] = e.getValue();
         }
      }
      return a;
   }

   /**
    * See the previous method. In this method, the array dynamically allocated has Objects as the
    * type of the elements.
    * @return dynamically allocated array containing the elements of this hashtable.
    */
   public Object[] toArray() {
      Object[] a = new Object[size()];
      int i = 0;
      for (int j = table.length; --j >= 0;) {
         for (Entry e = table[j]; null != e; e = e.next) {
            a[i++] = e.getValue();
         }
      }
      return a;
   }

   /**
    * Removes all of the elements from this hashtable.
    */
   public void clear() {
      if (count > 0) {
         count = 0;
         // The capacity is kept, and threshold is left unchanged.
         table = new Entry[table.length];
      }
   }

   public Iterator entries() {
      return new HashEntryEnum(table);
   }

   /**
    * Returns the value to which the specified key is mapped in this hashtable.
    *
    * @param   key   a key in the hashtable.
    * @return  the value to which the key is mapped in this hashtable;
    *          null if the key is not mapped to any value in
    *          this hashtable.
    */
   public final Object get(int key) {
      // The sign mask makes negative keys index safely. For example, -5 becomes 2147483643, which
      // is bucket 8 of 11.
      for (Entry e = table[(key & 0x7FFFFFFF) % table.length]; null != e; e = e.next) {
         if (key == e.key) {
            return e.value;
         }
      }
      // A key stored with a null value also yields null; use containsKey to tell them apart.
      return null;
   }

   /**
    * Tests if this hashtable maps no keys to values.
    *
    * @return  true if this hashtable maps no keys to values;
    *          false otherwise.
    */
   public boolean isEmpty() {
      return 0 == count;
   }

   public Iterator iterator() {
      return new HashEnum(table);
   }

   public Iterator sortedIterator() {
      Entry[] entries = new Entry[size()];
      Iterator it = entries();
      int ctr = 0;
      while (it.hasNext()) {
         entries[ctr] = (Entry) it.next();
         ctr++;
      }
      // The no-argument sort relies on the natural ordering of Entry.
      Arrays.sort(entries);
      return new EntryValuesIterator(entries);
   }

   public HashKeyEnum keys() {
      return new HashKeyEnum(table);
   }

   /**
    * Tests if some key maps into the specified value in this hashtable.
    * This operation is more expensive than the containsKey() method.
    *
    * @param value  a value to search for.
    * @return  true if and only if some key maps to the
    *          value argument in this hashtable as
    *          determined by the equals method;
    *          false otherwise.
    */
   public boolean containsValue(Object value) {

      for (Iterator it = iterator(); it.hasNext();) {
         Object t = it.next();
         // A null argument matches only a stored null value.
         if (null == t ? null == value : t.equals(value)) {
            return true;
         }
      }
      return false;
   }

   /**
    * Tests if the specified int is a key in this hashtable.
    *
    * @param key  possible key.
    * @return  <code>true</code> if and only if the specified int 
    *          is a key in this hashtable; <code>false</code> otherwise.
    */
   public boolean containsKey(int key) {
      Entry[] tab = table;
      for (Entry e = tab[(key & 0x7FFFFFFF) % tab.length]; null != e; e = e.next) {
         if (e.key == key) {
            return true;
         }
      }
      return false;
   }

   /**
    * Maps the specified <code>key</code> to the specified
    * <code>value</code> in this hashtable.
    *
    * @param key     the hashtable key.
    * @param value   the value.
    * @return true    if a new entry was added, false if an existing value was replaced
    */
   public boolean put(int key, Object value) {

      Entry[] tab = table;

      int index = (key & 0x7FFFFFFF) % tab.length;
      for (Entry e = tab[index]; null != e; e = e.next) {
         if (e.key == key) {
            // Replacing a value leaves count unchanged and never rehashes.
            e.value = value;
            return false;
         }
      }
      // Grows before the insert that would reach the threshold. With 11 buckets (threshold 8),
      // adding the 8th entry rehashes first.
      if (count + 1 >= threshold) {
         rehash();
         tab = table;
         // The bucket count changed, so the index has to be recomputed.
         index = (key & 0x7FFFFFFF) % tab.length;
      }

      // Create the new entry.
      tab[index] = new Entry(value, key, tab[index]);
      count++;
      return true;
   }

   /**
    * Rehashes the contents of the hashtable into a hashtable with a 
    * larger capacity. This method is called automatically when the 
    * number of keys in the hashtable reaches the threshold given by
    * the capacity and load factor. 
    */
   private void rehash() {
      Entry[] oldTable = table;
      int oldCapacity = oldTable.length;

      int newCapacity = PrimeFinder.nextPrime(oldCapacity);
      Entry[] newTable = new Entry[newCapacity];

      threshold = (int) (newCapacity * DEFAULT_LOAD);
      table = newTable;

      // Entries are relinked to the head of their new bucket, not copied, so chain order may
      // reverse.
      for (int i = oldCapacity; i-- > 0;) {
         for (Entry old = oldTable[i]; old != null;) {
            Entry e = old;
            old = old.next;

            int index = (e.key & 0x7FFFFFFF) % newCapacity;
            e.next = newTable[index];
            newTable[index] = e;
         }
      }
   }

   /**
    * Removes the key (and its corresponding value) from this 
    * hashtable. This method does nothing if the key is not in the hashtable.
    *
    * @param   key   the key that needs to be removed.
    * @return  the value to which the key had been mapped in this hashtable,
    *          or null if the key did not have a mapping.
    */
   public Object remove(int key) {
      Entry[] tab = table;

      int index = (key & 0x7FFFFFFF) % tab.length;
      Entry e = tab[index];
      // prev lets a match inside a chain be unlinked. A match at the head replaces the bucket
      // slot.
      for (Entry prev = null; e != null; prev = e, e = e.next) {
         if (e.key == key) {
            if (prev != null) {
               prev.next = e.next;
            } else {
               tab[index] = e.next;
            }
            count--;
            return e.value;
         }
      }
      return null;
   }

   /**
    * Returns the number of keys in this hashtable.
    *
    * @return  the number of keys in this hashtable.
    */
   public int size() {
      return count;
   }
}
