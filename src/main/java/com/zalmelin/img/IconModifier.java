/*
 * Paints icons over a solid reddish background to make highlighted copies, and caches each pair so
 * either version can be turned into the other. One shared instance owns two maps that store fills
 * together, keyed by both the original and its copy, so later lookups with either object hit the
 * cache.
 */
package com.zalmelin.img;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public final class IconModifier {

	private static IconModifier instance;
	
	private static final Color COLOR_HIGHLIGHT = new Color(255, 70, 70); 
	
	private final ImageObserver observer = new DebugObserver();
	
	/**
	 * Maps either the original or its highlighted copy to the original; the map below maps either
	 * one to the highlighted copy.
	 */
	private final Map icons = new HashMap();
	private final Map highlighted = new HashMap();
	
	private IconModifier() {
		super();
	}
	
	public synchronized static IconModifier getInstance() {
		if (null == instance)
			instance = new IconModifier();
		return instance;
	}
	
	private static ImageIcon _highlight(final ImageIcon source, final ImageObserver observer) {
		
		final int w = source.getIconWidth();
		final int h = source.getIconHeight();
		
		// The fill is drawn before the source, so transparent source pixels show the highlight
		// color; this image type has no alpha channel.
		final BufferedImage highlighted = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		final Graphics g = highlighted.getGraphics();
		g.setColor(COLOR_HIGHLIGHT);
		g.fillRect(0, 0, w, h);
		g.drawImage(source.getImage(), 0, 0, observer);
		
		return new ImageIcon(highlighted);
	}
	
	private ImageIcon store(final ImageIcon original) {
		
		final ImageIcon highlightedIcon = _highlight(original, observer);
		
		highlighted.put(original, highlightedIcon);
		// Highlighting an already highlighted icon returns that icon rather than tinting it again.
		highlighted.put(highlightedIcon, highlightedIcon);
		
		icons.put(highlightedIcon, original);
		icons.put(original, original);
		
		return highlightedIcon;
	}
	
	public ImageIcon highlightIcon(final ImageIcon source, final boolean highlight) {
		
		final ImageIcon result;
		
		if (highlight) {
			result = (ImageIcon) highlighted.get(source);
			if (null == result)
				return store(source);
		} else {
			result = (ImageIcon) icons.get(source);
			if (null == result) {
				// The pair is cached even when no highlight is asked for, so a later highlight
				// request for this icon is a cache hit.
				store(source);
				return source;
			}
		}
		
		return result;
	}
}
