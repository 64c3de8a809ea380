/*
 * A growable list of boolean values backed by a larger array, where count marks how many leading
 * slots are in use. add enlarges the backing array by about half when needed, and get, set and the
 * string methods read only the first count slots. clear just resets count, so later adds overwrite
 * the old slots.
 */
package com.zalmelin.arrays;

import java.io.Serializable;

/**
 * Array of boolean
 */
public final class BooleanArray implements Serializable
{
  private static final long serialVersionUID = 520L;
  private static final int DEFAULTSIZE = 10;
  private int count = 0;
  /**
   * Backing storage; its length is the capacity, and only the first count entries are live.
   */
  private boolean[] elements;

  /**
   * Constructor
   */
  public BooleanArray()
  {
    this(DEFAULTSIZE);
  }

  /**
   * Constructor
   */
  public BooleanArray(int initialSize)
  {
    super();
    this.elements = new boolean[initialSize];
  }

  /**
   * Add value to BooleanArray
   */
  public void add(boolean newElement)
  {
    int lg = this.elements.length;
    // Grows one step early: with the default capacity of 10, the add made at count 9 allocates 1 +
    // 10*3/2 = 16 slots, and the leading 1 lets a zero-length array grow to 1.
    if (this.count + 1 >= lg)
    {
      final boolean[] tmp = new boolean[1 + lg * 3 / 2];
      System.arraycopy(this.elements, 0, tmp, 0, lg);
      this.elements = tmp;
    }
    this.elements[this.count++] = newElement;
  }

  /**
   * get value in BooleanArray
   */
  public boolean get(int index)
  {
    // Bounds come from count, not capacity, so cleared or never-added slots are rejected.
    if (index < 0 || index >= this.count)
      throw new IllegalArgumentException("BooleanArray.get()");
    return this.elements[index];
  }

  /**
   * Get values
   */
  public boolean[] getValues()
  {
    final boolean[] out = new boolean[this.count];
    System.arraycopy(this.elements, 0, out, 0, this.count);
    return out;
  }

  public boolean isEmpty()
  {
    return (0 == this.count);
  }

  /**
   * Set value
   */
  public void set(int i, boolean bb)
  {
    if (i < 0 || i >= count)
      throw new IllegalArgumentException("BooleanArray.set()");
    this.elements[i] = bb;
  }

  /**
   * Return size
   */
  public int size()
  {
    return (this.count);
  }

  /**
   * Return String
   */
  public String toString()
  {
    final StringBuffer sb = new StringBuffer();
    sb.append('[');
    for (int i = 0; i < this.count; i++)
    {
      if (0 != i)
        sb.append(", ");
      sb.append(this.elements[i]);
    }
    sb.append(']');
    return (sb.toString());
  }
  
  /**
   * Comma-separated without brackets or spaces, unlike toString.
   */
  public String toCommaString()
  {
    return(BooleanArray.toString(elements, count));
  }
  
  public static final String toString(final boolean[] list, final int count)
  {
    final StringBuffer out = new StringBuffer();
    for (int i = 0; i < count; i++)
    {
      if (0 != i)
      {
        out.append(',');
      }
      out.append(list[i]);
    }
    return (out.toString());
  }
  
  public void clear()
  {
    this.count = 0;
  }
}
