/*
 * Hands out unused int ids starting from 1, filling gaps below the largest claimed id by scanning
 * a bitmap of 64-bit words, then counting upward once no gap remains.
 */
package com.zalmelin.collections;

public final class UniqueIds {
    private static final int BITS_PER_UNIT = 64;
    private static final int ADDRESS_BITS_PER_UNIT = 6;
    private static final int BIT_INDEX_MASK = 63;
    /**
     * Words that have had a bit set; only these are searched and copied on growth.
     */
    private int unitsInUse = 0;
    private long unit[];
    private int maxValue = 0;
    private int minValue = 1;

    public UniqueIds() {
        // unitIndex(63) is 0, so one word covers ids 0 to 63 at first.
        this.unit = new long[unitIndex(BITS_PER_UNIT - 1) + 1];
    }

    static private long bit(int index) {
        return 1L << (index & BIT_INDEX_MASK);
    }

    static private int unitIndex(int i) {
        return i >> ADDRESS_BITS_PER_UNIT;
    }

    private void ensureCapacity(int i) {
        if (this.unit.length < i) {
            int newLength = this.unit.length * 2;
            if (newLength < i)
                newLength = i;
            final long tmp[] = new long[newLength];
            System.arraycopy(this.unit, 0, tmp, 0, unitsInUse);
            this.unit = tmp;
        }
    }

    public synchronized void useId(int i) {
        if (i < 0)
            throw new IndexOutOfBoundsException(Integer.toString(i));
        int unitNumber = 0;
        if (null != unit) {
            // Words needed to hold bit i: id 70 lies in word 1, so two.
            unitNumber = unitIndex(i) + 1;
            if (unitsInUse < unitNumber) {
                ensureCapacity(unitNumber);
                unit[unitNumber - 1] = unit[unitNumber - 1] | bit(i);
                unitsInUse = unitNumber;
            } else {
                unit[unitNumber - 1] = unit[unitNumber - 1] | bit(i);
            }
        }
        if (i > maxValue)
            maxValue = i;
    }

    public synchronized int getNextId() {
        // once the bitmap is dropped, ids are simply handed out above the maximum
        if (null == unit) {
            maxValue++;
            return maxValue;
        }
        int index = minValue;
        int unitNumber;
        // After useId(3) and useId(5), calls return 1, 2, 4, then 6, which exceeds maxValue 5.
        while ((unitNumber = unitIndex(index)) < unitsInUse && (0 != (unit[unitNumber] & bit(index))))
            index++;

        unitNumber++;
        if (unitsInUse < unitNumber) {
            ensureCapacity(unitNumber);
            unit[unitNumber - 1] = unit[unitNumber - 1] | bit(index);
            unitsInUse = unitNumber;
        } else {
            unit[unitNumber - 1] = unit[unitNumber - 1] | bit(index);
        }

        if (index > maxValue) {
            maxValue = index;
            // No gap is left below, so the bitmap is dropped and later ids are maxValue plus one.
            unit = null;
        }
        // Raising the bound to the id just issued means the next scan starts there.
        if (index > minValue)
            minValue = index;
        return index;
    }
}
