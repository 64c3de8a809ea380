package com.zalmelin.layouts;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Rectangle;

/**
 * A card layout class which uses the visibility flag
 * to show only one component.
 *
 */
public final class MyCardLayout implements LayoutManager {
	
	/**
	 * Constructor.
	 */
	public MyCardLayout() { 
		super();
	}
	
	/**
	 * Adds a component.
	 */
	public void addLayoutComponent(final String name, final Component comp) {
		if (name != null)
			comp.setName(name);
		// status directly to visible as first component comes in
		comp.setVisible(comp.getParent().getComponentCount() == 1);
	}

	/**
	 * Lays the given container out.
	 * @param target the container to lay out
	 */
	public void layoutContainer(final Container target) {
		// use only one (the first visible) component
		final int count = target.getComponentCount();
		final Insets insets = target.getInsets();

		Component comp;
		Rectangle bounds; 
		int width, height;

		for (int i = 0; i < count; i++) {

			comp = target.getComponent(i);

			if (!comp.isVisible())
				continue;

			bounds = target.getBounds();
			width = bounds.width - (insets.left + insets.right);
			height = bounds.height - (insets.top + insets.bottom);
			comp.setBounds(insets.left, insets.top, width, height);
			break;
		}
	}

	/**
	 * Calculates the minimum size dimensions for the given container.
	 * @param target the container to evaluate
	 * @return the minimum dimension
	 */
	public Dimension minimumLayoutSize(final Container target) {

		final int count = target.getComponentCount();
		final Insets insets = target.getInsets();

		Component comp;
		int width = 0;
		int height = 0;

		int neww, newh;
		Dimension dim;

		for (int i = 0; i < count; i++) {
			comp = target.getComponent(i);
			dim = comp.getMinimumSize();
			neww = dim.width;

			if (neww > width)
				width = neww;

			newh = dim.height;
			if (newh > height)
				height = newh;
		}

		return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
	}

	/**
	 * Calculates the preferred size dimensions for the given container.
	 * @param target the container to evaluate
	 * @return the preferred dimension
	 */
	public Dimension preferredLayoutSize(final Container target) {

		final int count = target.getComponentCount();
		final Insets insets = target.getInsets();

		Component comp;
		int width = 0;
		int height = 0;

		int neww, newh;
		Dimension dim;

		for (int i = 0; i < count; i++) {
			comp = target.getComponent(i);
			dim = comp.getPreferredSize();
			neww = dim.width;

			if (neww > width)
				width = neww;

			newh = dim.height;
			if (newh > height)
				height = newh;
		}

		return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
	}

	/**
	 * Removes a specified component from the layout.
	 * @param comp the component to be removed
	 */
	public void removeLayoutComponent(final Component comp) {		
		if (comp.isVisible()) {
			final Container parent = comp.getParent();
			if (parent.getComponentCount() > 1)
				parent.getComponent(comp == parent.getComponent(0) ? 1 : 0).setVisible(true);
		}
	}
}
