package com.zalmelin.img;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * A dynamic scatters manager.
 * A scatterer is able to create scattered backround made with thin
 * lines.
 *
 */
public final class Scatters {

	private static final int STEP = 4;
	
	private static Scatters instance;
	
	private final Map scatters = new HashMap();
	
	/**
	 * Constructor.
	 */
	private Scatters() { 
		super();
	}

	/**
	 * Returns an instance of Scatter.
	 * @return the scatter intance
	 */
	public synchronized static Scatters getInstance() {
		if (null == instance)
			instance = new Scatters();
		return instance;
	}

	/**
	 * Draw thin lines onto a scatter texture.
	 */
	private static final void drawScatter(final Graphics2D graphics, final int width,
				final int height, final Color color, final Color lineColor) {
		
		graphics.setColor(color);
		graphics.fillRect(0, 0, width, height);
		graphics.setColor(lineColor);

		final int maxdec = width + height - 1;
		int x1, y1, x2, y2;
		
		for (int dec = STEP; dec <= maxdec; dec += STEP) {

			// Each line runs from the left or bottom edge to the top or right edge; with 16x16 and
			// dec 20 it goes from (4,16) to (16,4).
			x1 = (dec > height) ? dec - height : 0;
			y1 = (dec > height) ? height : dec;
			x2 = (dec > width) ? width : dec;
			y2 = (dec > width) ? dec - width : 0;

			// draw dual lines
			graphics.drawLine(x1, y1, x2, y2);
			// A second line one pixel to the right makes each stroke two pixels wide.
			graphics.drawLine(x1 + 1, y1, x2 + 1, y2);
		}
	}

	/**
	 * Returns a scatter by creating a texture, cached by background and line color.
	 * @param color the texture background color
	 * @param lineColor foreground color
	 * @param observer not used
	 * @return the Paint object (the scatter)
	 */
	public synchronized Paint getScatter(
		final Color color,
		final Color lineColor,
		final Component observer) {
		
		// The list compares both colors by value, so equal color pairs share one cached texture.
		final Object key = Arrays.asList(new Color[] { color, lineColor });
		Paint result = (Paint) scatters.get(key);

		if (null == result) {

			final int width = STEP * 4;
			final int height = STEP * 4;
			final BufferedImage image = new BufferedImage(width, height,
						BufferedImage.TYPE_INT_RGB);

			drawScatter((Graphics2D) image.getGraphics(), width, height, color, lineColor);
			
			// Lines repeat every STEP along x+y, so the 8x8 center at (4,4) tiles seamlessly and
			// skips the corners where lines are clipped.
			result = new TexturePaint(image.getSubimage(STEP, STEP, STEP * 2, STEP * 2),
				new Rectangle(0, 0, STEP * 2, STEP * 2));
			
			scatters.put(key, result);
		}
		return result;
	}
}
