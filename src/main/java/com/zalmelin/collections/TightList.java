/*
 * Holds a list of non-null objects in an array sized exactly to its contents, replacing the whole
 * array on each add or remove instead of keeping spare slots, so an iterator already handed out
 * goes on walking the array it was given.
 */
package com.zalmelin.collections;

import java.io.Serializable;
import java.util.Iterator;

public class TightList implements Serializable {
	private static final long serialVersionUID = 520L;
	/**
	 * Null is the only empty form: the array, when present, always has at least one element.
	 */
	private Object obj[];

   private static final class TightListIterator implements Iterator
   {
   	private int index;

   	private final Object[] elements;

   	public TightListIterator(Object[] proposedElements)
   	{
   		elements = proposedElements;
   	}

   	public boolean hasNext()
   	{
   		return index < elements.length;
   	}
   	
   	public Object next()
   	{
   		return elements[index++];
   	}
   	
   	public void remove()
   	{
   		throw new UnsupportedOperationException();
   	}
   }
   
   public TightList() {
      obj = null;
   }

   private TightList(Object[] proposedElements)
   {
   	obj = proposedElements;
   }
   
   public void clear() {
      obj = null;
   }

   public int size() {
      return null != obj ? obj.length : 0;
   }

   public boolean isEmpty() {
      return 0 == size();
   }

   public Object first() {
      if (size() < 1) {
         return null;
      } else {
         return obj[0];
      }
   }

   public Object get(int index) {
      return obj[index];
   }

   /**
    * Each add copies into a new array one longer, so n adds copy about n²/2 references in all.
    */
   public void add(Object toAdd) {
      if (null == toAdd) {
         throw new IllegalArgumentException("TightList.add : do not support null values");
      }

      if (null != obj) {
         final int len = obj.length;
         final Object[] tmp = new Object[len + 1];
         System.arraycopy(obj, 0, tmp, 0, len);
         tmp[len] = toAdd;
         obj = tmp;
      } else {
         obj = new Object[1];
         obj[0] = toAdd;
      }
   }

   public void remove(Object r) {
      // Scanning from the end removes only the last equal element: [a, b, a] minus a gives [a, b].
      for (int i = size() - 1; i >= 0; i--) {
         if (get(i).equals(r)) {
            // Dropping to null rather than a zero-length array keeps empty lists in one form.
            if (1 == obj.length) {
               obj = null;
            } else {
               final Object[] tmp = obj;
               final int len = tmp.length;
               final Object[] result = new Object[len - 1];
               int index = 0;
               for (int j = 0; j < len; j++) {
                  if (j != i) {
                     result[index++] = tmp[j];
                  }
               }
               obj = result;
            }
            break;
         }
      }
   }

   public boolean contains(Object o) {
      if (null != obj) {
         for (int i = obj.length - 1; i >= 0; i--) {
            if (obj[i].equals(o)) {
               return true;
            }
         }
      }
      return false;
   }

   public int indexOf(Object o) {
      if (null != obj) {
         // Backward scan, so the last match wins: a in [a, b, a] gives 2.
         for (int i = obj.length - 1; i >= 0; i--) {
            if (obj[i].equals(o)) {
               return i;
            }
         }
      }
      return -1;
   }

   public boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o instanceof TightList) {
         final TightList e = (TightList) o;
         // If only one side is empty, sizes 0 and non-zero differ below and the result is false.
         if (null == obj && null == e.obj) {
            return true;
         }
         if (size() == e.size()) {
            final int size = size();
            for (int i = size - 1; i >= 0; i--) {
               if (!get(i).equals(e.get(i))) {
                  return false;
               }
            }
            return true;
         }
      }
      return false;
   }

   public int hashCode() {
      // Arrays.hashCode yields 0 for the empty null form and combines elements in order, agreeing
      // with equals.
      return java.util.Arrays.hashCode(obj);
   }

   public Iterator iterator() {
      return null != obj ? new TightListIterator(obj) : Iterators.EMPTY_ITERATOR;
   }

   public TightList copy()
   {
   	if (null == obj)
   	{
   		return new TightList();
   	} else
   	{
   		// The clone gives the copy its own array; the elements themselves are shared.
   		return new TightList(obj.clone());
   	}
   }
}
