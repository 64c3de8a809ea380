package com.zalmelin.layouts;

public interface TableLayoutConstants
{
	/** LEFT is same as TOP */
	public static final int LEFT = 0;
	/** CENTER */
	public static final int CENTER = 1;
	/** FULL */
	public static final int FULL = 2;
	/** BOTTOM is same as RIGHT */
	public static final int BOTTOM = 3;
	public static final int RIGHT = 3;
	/** TOP is same as LEFT */
	public static final int TOP = 0;
	/** -1.0 want to fill the rest */
	public static final double FILL = -1.0;
	/** -2.0 want preferred size (usually fixed) */
	public static final double PREFERRED = -2.0;
	/** -3.0 want minimum size (usually fixed) */
	public static final double MINIMUM = -3.0;
	/** Min align. align are constants that can be set as vertical aligns
	 * for rows or horizontal aligns for columns or used in insets.
	 * These are merely integers from 0 to 3 which make code easy to
	 * read.
	 */
	public static final int MIN_ALIGN = 0;
	/** Max align */
	public static final int MAX_ALIGN = 3;
}
