/*
 * A growable list of doubles, filled by add with single values or whole arrays, with count marking
 * how much of the backing array is in use. Growth adds about half the current capacity plus the
 * incoming amount. Reads and string output cover only the first count values, and clear resets
 * count while keeping the storage.
 */
package com.zalmelin.arrays;

import java.io.Serializable;

/**
 * Array of double. This class makes possible group mechanism such as adding.
 */
public final class DoubleArray implements Serializable
{
  private static final long serialVersionUID = 520L;
  private static final int DEFAULTSIZE = 10;
  private int count = 0;
  private double[] elements;

  /**
   * Constructor
   */
  public DoubleArray()
  {
    this(DEFAULTSIZE);
  }

  /**
   * Constructor
   */
  public DoubleArray(int initialSize)
  {
    super();
    this.elements = new double[initialSize];
  }

  /**
   * clear
   */
  public void clear()
  {
    this.count = 0;
  }

  /**
   * Add an array of double
   */
  public void add(double[] list)
  {
    int lg = list.length;
    final int ll = this.elements.length;
    // The extra lg in the new capacity guarantees room for the whole list: capacity 10 with count
    // 9 and a 4-element list grows to 4 + 15 = 19 slots.
    if (this.count + lg >= ll)
    {
      final double[] tmp = new double[lg + ll * 3 / 2];
      System.arraycopy(this.elements, 0, tmp, 0, ll);
      this.elements = tmp;
    }
    System.arraycopy(list, 0, this.elements, this.count, lg);
    this.count += lg;
  }

  /**
   * get element at index
   */
  public double get(int index) throws java.lang.ArrayIndexOutOfBoundsException
  {
    // Unlike BooleanArray and ByteArray, out-of-range indexes raise ArrayIndexOutOfBoundsException
    // here.
    if (index < 0 || index >= this.count)
      throw new java.lang.ArrayIndexOutOfBoundsException();
    return (this.elements[index]);
  }

  /**
   * Add value to DoubleArray
   */
  public void add(double ii)
  {
    final int lg = this.elements.length;
    if (this.count + 1 >= lg)
    {
      final double[] tmp = new double[1 + lg * 3 / 2];
      System.arraycopy(this.elements, 0, tmp, 0, lg);
      this.elements = tmp;
    }
    this.elements[this.count++] = ii;
  }

  /**
   * Get values
   */
  public double[] getValues()
  {
    final double[] out = new double[this.count];
    System.arraycopy(this.elements, 0, out, 0, this.count);
    return out;
  }

  public boolean isEmpty()
  {
    return (0 == this.count);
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
  public static final String toString(double[] list, int count)
  {
    // Joins the first count entries with bare commas; count must not exceed list.length, or the
    // indexing throws.
    StringBuffer out = new StringBuffer();
    for (int i = 0; i < count; i++)
    {
      if (0 != i)
        out.append(',');
      out.append(list[i]);
    }
    return (out.toString());
  }

  public static final String toString(double[] list)
  {
    return(toString(list, list.length));
  }

  /**
   * Wraps the comma list in brackets, so it prints without the spaces that BooleanArray.toString
   * uses.
   */
  public String toString()
  {
    return("[" + toString(elements, count) + "]");
  }

}
