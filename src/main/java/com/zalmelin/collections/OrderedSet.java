/*
 * Gives each distinct object a fixed index, its position in first-insertion order; the
 * LinkedHashSet keeps order and uniqueness while the IntHashMap maps each object to its index.
 */
package com.zalmelin.collections;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

public final class OrderedSet {
   private final HashSet set = new LinkedHashSet();
   private final IntHashMap indices = new IntHashMap();

   public int addGetIndex(final Object o) {
      if (set.add(o)) {
         // Adding a, b, then a again returns 0, 1 and 0.
         final int result = set.size() - 1;
         indices.set(o, result);
         return result;
      } else {
         return getIndex(o);
      }
   }

   public void add(Object o) {
      if (set.add(o)) {
         indices.set(o, set.size() - 1);
      }
   }
   
   public void addAll(final Collection c)
   {
   	for(Object o : c)
   	{
   		add(o);
   	}
   }

   public int getIndex(Object o) {
      return indices.get(o);
   }

   public Iterator iterator() {
      return set.iterator();
   }

   public int size() {
      return set.size();
   }
}
