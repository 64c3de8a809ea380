/*
 * Keeps a growable list of strings in a backing array whose used prefix is tracked by count; every
 * read, search, copy and print looks only at the first count slots. Adding and setting reallocate
 * and copy the array when it is too small, remove shifts later entries left, and compact shrinks
 * the array to exactly count entries sharing one combined string.
 */
package com.zalmelin.arrays;

import java.io.Serializable;

/**
 * Array of String. This class makes possible group mechanism such as adding.
 */
public final class StringArray implements Serializable
{
  private static final long serialVersionUID = 520L;
  private static final int DEFAULTSIZE = 10;
  /**
   * Number of used slots; every other method treats elements[0..count) as the list contents.
   */
  private int count = 0;
  private String[] elements;

  /**
   * Constructor
   */
  public StringArray()
  {
    this(DEFAULTSIZE);
  }

  /**
   * Constructor
   */
  public StringArray(int initialSize)
  {
    super();
    this.elements = new String[initialSize];
  }

  /**
   * Add value to {@link StringArray}
   */
  public void add(String n)
  {
    int lg = this.elements.length;
    // Grows once count+1 reaches capacity, e.g. length 10 and count 9 gives a new array of 1 + 15
    // = 16.
    if (this.count + 1 >= lg)
    {
      final String[] tmp = new String[1 + lg * 3 / 2];
      System.arraycopy(this.elements, 0, tmp, 0, lg);
      this.elements = tmp;
    }
    this.elements[this.count++] = n;
  }

  /**
   * Add values to StringArray
   */
  public void add(String[] list)
  {
    if (0 != list.length)
    {
      int lg = this.elements.length;
      // Example: length 10, count 8, three new values gives 11 >= 10, so the new length is 3 + 15
      // = 18, always enough for the batch.
      if (this.count + list.length >= lg)
      {
        final String[] tmp = new String[list.length + lg * 3 / 2];
        System.arraycopy(this.elements, 0, tmp, 0, lg);
        this.elements = tmp;
      }
      System.arraycopy(list, 0, this.elements, this.count, list.length);
      this.count += list.length;
    }
  }

  public void clear()
  {
    // Only the counter is reset, so earlier references stay in the backing array until
    // overwritten.
    this.count = 0;
  }

  public boolean contains(String expected)
  {
    for (int i = 0; i < count && i < elements.length; i++)
    {
      if (null == expected)
      {
        if (null == elements[i])
        {
          return true;
        }
      }
      else if (expected.equals(elements[i]))
      {
        return true;
      }
    }
    return false;
  }

  /**
   * get element at index
   */
  public String get(int index) throws java.lang.ArrayIndexOutOfBoundsException
  {
    // Bounds come from count, not capacity, so spare slots past the list end are unreachable here.
    if (index < 0 || index >= this.count)
      throw new java.lang.ArrayIndexOutOfBoundsException();
    return (this.elements[index]);
  }

  /**
   * Get values
   */
  public String[] getValues()
  {
    final String[] out = new String[this.count];
    System.arraycopy(this.elements, 0, out, 0, this.count);
    return out;
  }

  public boolean isEmpty()
  {
    return (0 == this.count);
  }

  /**
   * set element
   */
  public void set(int index, String value)
  {
    // Any index at or beyond count reallocates, e.g. length 10 and set(15) gives max(20, 16) = 20;
    // slots between the old count and index are not cleared.
    if (index >= this.count)
    {
      int lg = this.elements.length;
      String[] tmp = new String[Math.max(lg + DEFAULTSIZE, index + 1)];
      System.arraycopy(this.elements, 0, tmp, 0, lg);
      this.elements = tmp;
    }
    this.elements[index] = value;
    if (index >= this.count)
    {
      this.count = index + 1;
    }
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
  public static final String toString(String[] list, int count)
  {
    // Joins the first count entries with commas; a null entry is appended as the text null by
    // StringBuffer.
    StringBuffer out = new StringBuffer();
    for (int i = 0; i < count; i++)
    {
      if (0 != i)
        out.append(',');
      out.append(list[i]);
    }
    return (out.toString());
  }

  public String toString()
  {
    return ("[" + toString(elements, count) + "]");
  }

  /**
   * Compact list to reduce memory
   */
  public void compact()
  {
    // The new array has exactly count slots, so the next add finds count+1 >= length and grows
    // again at once.
    elements = compactStrings(getValues());
  }

  /**
   * Compact list to reduce memory
   */
  public static String[] compactStrings(String[] values)
  {
    // Concatenates all non-null strings into one char buffer, builds one string and cuts each
    // result back out by length; e.g. {"ab", null, "c"} gives "abc", then [0,2) and [2,3), with
    // null kept at index 1.
    String[] out = new String[values.length];
    // count size
    int size = 0;
    for (int i = 0; i < values.length; i++)
    {
      if (null != values[i])
        size += values[i].length();
    }
    // copy
    char[] buffer = new char[size];
    int offset = 0;
    for (int i = 0; i < values.length; i++)
    {
      if (null == values[i])
        continue;
      values[i].getChars(0, values[i].length(), buffer, offset);
      offset += values[i].length();
    }
    // build reference
    String tmp = new String(buffer);
    int start = 0;
    int end;
    for (int i = 0; i < values.length; i++)
    {
      if (null == values[i])
        continue;
      end = start + values[i].length();
      out[i] = tmp.substring(start, end);
      start = end;
    }
    return (out);
  }

  /**
   * Remove latest occurence of a string in the array
   * 
   * @param value
   *        string to remove
   * @return {@code true} if found and deleted, otherwise {@code false}
   */
  public boolean remove(String value)
  {
    // Searches from the end, so among duplicates the last one is removed.
    for (int i = (size()-1); i >= 0; i--)
    {
      if (null == value ? null == get(i) : value.equals(get(i)))
      {
        // remove index "i"
        System.arraycopy(elements, i + 1, elements, i, count - i - 1);
        // update counter
        count--;
        return (true);
      }
    }
    return (false);
  }
}
