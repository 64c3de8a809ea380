package com.zalmelin.collections;

import java.io.Serializable;
import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * MyLinkedList is a singly-linked list which does not accept <tt>null</tt> elements.
 * Its mutating and searching operations are synchronized on the list.
 */
public class MyLinkedList extends AbstractCollection implements Serializable {
	private static final long serialVersionUID = 520L;

	/**
	 * List node. Only the tail node has a null next.
	 */
	protected static final class Entry implements Serializable {
		private static final long serialVersionUID = 520L;
		Object element;
      Entry next;

      protected Entry(Object o, Entry n) {
         element = o;
         next = n;
      }

      public Entry next() {
         return next;
      }

      public Object value() {
         return element;
      }
   }
   /**
    * head and tail are both null exactly when size is 0, and tail.next is always null.
    */
   protected Entry head = null;
   protected Entry tail = null;
   private int size = 0;

   /**
    * Reads one node at a time under the list's lock, so it sees appends made after creation and
    * never throws on concurrent changes.
    */
   private final static class ListItr implements Iterator {
      private final MyLinkedList list;
      private Entry current;

      private ListItr(MyLinkedList l) {
         synchronized (l) {
            list = l;
            current = list.head;
         }
      }

      public boolean hasNext() {
         return null != current;
      }

      public Object next() {
         if (null == current) {
            throw new NoSuchElementException();
         }
         Object result;
         synchronized (list) {
            result = current.element;
            current = current.next;
         }
         return result;
      }

      public void remove() {
         throw new UnsupportedOperationException();
      }
   }

   /**
    * Appends the specified element to the end of this list.
    *
    * @param o element to be appended to this list.
    */
   public synchronized boolean add(Object o) {
      if (null == o) {
         throw new IllegalArgumentException("MyLinkedList.add() : cannot add null values");
      }
      // The post-increment tests the old size, so the first element becomes both head and tail.
      if (0 == size++) {
         tail = head = new Entry(o, null);
      } else {
         // Assignment runs right to left: the new node is linked after tail, then tail moves to
         // it.
         tail = tail.next = new Entry(o, null);
      }
      return true;
   }

   /**
    * Appends all of the elements in the specified collection to the end of
    * this list, in the order that they are returned by the specified
    * collection's iterator.  The behavior of this operation is undefined if
    * the specified collection is modified while the operation is in
    * progress.  (This implies that the behavior of this call is undefined if
    * the specified Collection is this list, and this list is nonempty.)
    *
    * @param c collection of objects to be added.
    * @return <tt>true</tt> if this list changed as a result of the call.
    * @throws NullPointerException if the specified collection is <tt>null</tt>
    * or contains a <tt>null</tt> element.
    */
   public synchronized boolean addAll(Collection c) {
      // An empty collection returns false with no change. On a null element the exception is
      // thrown after earlier elements were already appended.
      if (!c.isEmpty()) {
         for (Iterator it = c.iterator(); it.hasNext();) {
            Object t = it.next();

            if (null == t) {
               throw new NullPointerException();
            }
            if (null != tail) {
               tail.next = new Entry(t, null);
               tail = tail.next;
            } else {
               head = new Entry(t, null);
               tail = head;
            }
            size++;
         }
         return true;
      }
      return false;
   }

   /**
    * Inserts the specified element to the first position of this list.
    *
    * @param o element to be inserted.
    */
   public synchronized void addFirst(Object o) {
      // Rejects null like add, and the message names add.
      if (null == o) {
         throw new IllegalArgumentException("MyLinkedList.add() : cannot add null values");
      }

      if (null == head) {
         head = new Entry(o, null);
         tail = head;
      } else {
         head = new Entry(o, head);
      }
      size++;
   }

   /**
    * Removes all of the elements from this list.
    * The list will be empty after this call returns.
    */
   public synchronized void clear() {
      head = null;
      tail = null;
      size = 0;
   }

   /**
    * Returns <tt>true</tt> if this list contains the specified element.
    * More formally, returns <tt>true</tt> if and only if this list
    * contains at least one object <tt>e</tt> such that <tt>e.equals(o)</tt>.
    *
    * @param o element that is to be tested for presence in this list.
    * @return <tt>true</tt> if this list contains the specified element.
    */
   public synchronized boolean contains(Object o) {
      for (Entry e = head; null != e; e = e.next) {
         // Stored elements are never null, so equals is called on them; contains(null) returns
         // false.
         if (e.element.equals(o)) {
            return true;
         }
      }
      return false;
   }

   /**
    * Returns the first element in this list.
    *
    * @return the first element in this list, or null if the list is empty.
    */
   public synchronized Object first() {
      return null != head ? head.element : null;
   }

   /**
    * Returns the element at the specified position in this list.
    *
    * @param index index of element to return.
    * @return the element at the specified position in this list.
    * @throws ArrayIndexOutOfBoundsException if the index is out of range.
    */
   public Object get(int index) {
      // Not synchronized. Walks the iterator, so cost grows with index, and an out-of-range index
      // throws ArrayIndexOutOfBoundsException.
      if (index >= 0 && index < this.size()) {
         int i = 0;
         Iterator e = iterator();
         while (e.hasNext()) {
            if (i == index) {
               return e.next();
            } else {
               e.next();
               i++;
            }
         }
      }
      throw new ArrayIndexOutOfBoundsException();
   }

   /**
    * Searches for the first occurence of the given argument, testing
    * for equality using the <tt>equals</tt> method.
    *
    * @param elem an object.
    * @return the index of the first occurrence of the argument in this
    * list; returns <tt>-1</tt> if the object is not found.
    */
   public synchronized int indexOf(Object elem) {
      int i = 0;

      for (Entry e = head; null != e; i++, e = e.next) {
         if (e.element.equals(elem)) {
            return i;
         }
      }
      return -1;
   }

   /**
    * Returns an iterator over the elements in this list, typed as Object.
    *
    * @return an iterator over the elements in this list, typed as Object.
    */
   public final Iterator iterator() {
      // An empty list returns the shared Iterators.EMPTY_ITERATOR instead of a new ListItr.
      return 0 != size() ? new ListItr(this) : Iterators.EMPTY_ITERATOR;
   }

   public synchronized boolean remove(Object o) {
      Entry prev = null;

      // Removes only the first equal element.
      for (Entry e = head; null != e; prev = e, e = e.next) {
         if (e.element.equals(o)) {
            if (null != prev) {
               prev.next = e.next;
               // If the removed node was last, tail moves back to prev.
               if (null == prev.next) {
                  tail = prev;
               }
            } else {
               head = e.next;
               // Removing the only node leaves the list empty, so tail is cleared too.
               if (null == head) {
                  tail = null;
               }
            }
            size--;
            return true;
         }
      }
      return false;
   }

   /**
    * Returns the number of elements in this list.
    *
    * @return the number of elements in this list.
    */
   public int size() {
      return size;
   }

   /**
    * Compares the specified Object with this list for equality.  Returns
    * <tt>true</tt> if the specified Object is also a MyLinkedList of the same
    * size and both lists contain equal elements in the same order.
    *
    * @param o the Object to be compared for equality with this list.
    * @return <tt>true</tt> if the specified Object is equal to this list.
    */
   public synchronized boolean equals(Object o) {
      if (this == o) {
         return true;
      }
      if (o instanceof MyLinkedList) {
         MyLinkedList e = (MyLinkedList) o;
         if (size() == e.size()) {
            Entry e1 = head;
            Entry e2 = e.head;
            while (null != e1 && null != e2) {
               Object o1 = e1.value();
               Object o2 = e2.value();
               if (null == o1 || null == o2) {
                  if (o1 != o2) {
                     return false;
                  }
               }
               // Identical references skip the equals call.
               if (o1 != o2 && !o1.equals(o2)) {
                  return false;
               }
               e1 = e1.next();
               e2 = e2.next();
            }
            return true;
         }
      }
      return false;
   }

   /**
    * Returns a hash code computed from the elements in order, so that equal lists have equal hash codes.
    */
   public synchronized int hashCode() {
      int hash = 1;
      for (Entry e = head; null != e; e = e.next) {
         // Uses the java.util.List formula: start at 1, then 31 * hash + element hash. For
         // example, a one-element list gives 31 + element.hashCode().
         hash = 31 * hash + e.element.hashCode();
      }
      return hash;
   }

   /**
    * Appends elements in list order while holding this list's lock during every c.add call.
    */
   public synchronized void addTo(Collection c) {
      for (Entry e = head; null != e; e = e.next()) {
         c.add(e.value());
      }
   }

   /**
    * The copy has its own nodes but shares the element objects.
    */
   public MyLinkedList getCopy() {
      MyLinkedList res = new MyLinkedList();
      res.addAll(this);
      return res;
   }
}
