/*
 * Walks slots 0 to size-1 of a given array in order, with Iterator and Enumeration calls sharing
 * one cursor.
 */
package com.zalmelin.collections;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class ObjectIterator implements Iterator, Enumeration {
   private int position;
   private Object[] elements;
   private int size;

   public ObjectIterator(Object[] elements, int size) {
      this.elements = elements;
      this.size = size;
   }

   public boolean hasMoreElements() {
      return hasNext();
   }

   public boolean hasNext() {
      return position < size;
   }

   public Object nextElement() {
      return next();
   }

   public Object next() {
      if (position < size) {
         // Returns the current slot, then advances; with size 2, calls yield elements[0],
         // elements[1], then throw.
         return elements[position++];
      }
      throw new NoSuchElementException();
   }

   public void remove() {
      throw new UnsupportedOperationException();
   }
}
