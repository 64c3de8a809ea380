package com.zalmelin.img;

import com.zalmelin.log.Category;

import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * An image observer logging the updates of the images it watches.
 */
final class DebugObserver implements ImageObserver {

	private static final Category LOG = Category.getInstance("com.zalmelin.img.DebugObserver");

	/**
	 * Logs the update.
	 * @return true while the image is not complete, false once it is, or on error or abort
	 */
	public boolean imageUpdate(final Image img, final int infoflags, final int x, final int y,
			final int width, final int height) {

		LOG.debug("Image update " + img + " flags=" + infoflags + " (" + x + ", " + y + ", " + width + ", " + height + ")");
		return 0 == (infoflags & (ALLBITS | ERROR | ABORT));
	}
}
