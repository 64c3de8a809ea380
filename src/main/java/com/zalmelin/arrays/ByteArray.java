/*
 * A growable list of bytes, appended one at a time or as a slice of another array, in a backing
 * array that grows by about half when needed, with count marking the used prefix. get, set,
 * getValues and toString see only that prefix, and clear resets count without erasing storage.
 */
package com.zalmelin.arrays;

import java.io.Serializable;

/**
 * Array of byte. This class makes possible group mechanism such as adding.
 */
public final class ByteArray implements Serializable
{
  private static final long serialVersionUID = 520L;
  private static final int DEFAULTSIZE = 10;
  private int count = 0;
  private byte[] elements;

  /**
   * Constructor
   */
  public ByteArray()
  {
    this(DEFAULTSIZE);
  }

  /**
   * Constructor
   */
  public ByteArray(int initialSize)
  {
    super();
    this.elements = new byte[initialSize];
  }

  /**
   * add array of byte
   */
  public void add(byte[] newElements, int offset, int length)
  {
    final int lg = this.elements.length;
    // The extra length in the new capacity makes room for the whole slice: with capacity 10, count
    // 8 and length 5, it grows to 5 + 15 = 20 slots before the copy.
    if (this.count + length >= lg)
    {
      final byte[] tmp = new byte[length + lg * 3 / 2];
      System.arraycopy(this.elements, 0, tmp, 0, lg);
      this.elements = tmp;
    }
    // An offset or length that runs past newElements makes System.arraycopy throw
    // IndexOutOfBoundsException, after any growth has already happened.
    System.arraycopy(newElements, offset, this.elements, this.count, length);
    count += length;
  }

  /**
   * Add value to ByteArray
   */
  public void add(byte newElement)
  {
    final int lg = this.elements.length;
    if (this.count + 1 >= lg)
    {
      final byte[] tmp = new byte[1 + lg * 3 / 2];
      System.arraycopy(this.elements, 0, tmp, 0, lg);
      this.elements = tmp;
    }
    this.elements[this.count++] = newElement;
  }

  /**
   * get value in ByteArray
   */
  public byte get(int index)
  {
    if (index < 0 || index >= this.count)
      throw new IllegalArgumentException("ByteArray.get()");
    return this.elements[index];
  }

  /**
   * Get values
   */
  public byte[] getValues()
  {
    // Returns a fresh array of exactly count bytes, so callers can change it without touching this
    // list.
    final byte[] out = new byte[this.count];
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
  public void set(int i, byte bb)
  {
    // Only existing positions can be overwritten; set never extends the list.
    if (i < 0 || i >= count)
      throw new IllegalArgumentException("ByteArray.set()");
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

  public void clear()
  {
    this.count = 0;
  }
}
