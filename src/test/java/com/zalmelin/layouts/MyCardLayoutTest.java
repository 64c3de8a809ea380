/*
 * Checks MyCardLayout inside a JPanel with an empty border. It covers which card is visible after
 * adds and removes, and the bounds given to the visible card. It also covers preferred and minimum
 * sizes, taken from the largest card plus the panel insets.
 */
package com.zalmelin.layouts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.junit.Test;

public class MyCardLayoutTest
{
    @Test
    public void showsOneCardSizedToThePanelAndAnotherAfterARemove()
    {
        JPanel panel = new JPanel(new MyCardLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(1, 2, 3, 4));
        JLabel one = new JLabel("one");
        JLabel two = new JLabel("a longer two");
        JLabel three = new JLabel("three");
        panel.add(one, "one");
        panel.add(two, "two");
        panel.add(three, "three");
        // Adding with a constraint string also sets the component's name to it.
        assertEquals("two", two.getName());
        // The first card added is the one shown; later cards start hidden.
        assertTrue(one.isVisible());
        assertFalse(two.isVisible());
        assertFalse(three.isVisible());
        // Preferred width is the widest card, the longer label, plus the left and right insets 2 +
        // 4 = 6.
        assertEquals(two.getPreferredSize().width + 6, panel.getPreferredSize().width);

        panel.setSize(new Dimension(100, 50));
        panel.doLayout();
        // The shown card fills the panel inside its insets: x = 2, y = 1, width 100 - 2 - 4 = 94,
        // height 50 - 1 - 3 = 46.
        assertEquals(new Rectangle(2, 1, 94, 46), one.getBounds());

        // Removing the shown card makes the next one visible, while the third stays hidden.
        panel.remove(one);
        assertTrue(two.isVisible());
        assertFalse(three.isVisible());

        // Removing a hidden card leaves the shown one alone; re-adding three and then removing two
        // makes three visible.
        panel.remove(three);
        assertTrue(two.isVisible());
        panel.add(three, "three");
        panel.remove(two);
        assertTrue(three.isVisible());
        panel.remove(three);
        assertEquals(0, panel.getComponentCount());
    }

    @Test
    public void sizesAddTheInsetsToTheBiggestCard()
    {
        JPanel panel = new JPanel(new MyCardLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        JLabel big = new JLabel("big");
        big.setPreferredSize(new Dimension(120, 40));
        big.setMinimumSize(new Dimension(60, 20));
        JLabel tall = new JLabel("tall");
        tall.setPreferredSize(new Dimension(80, 60));
        tall.setMinimumSize(new Dimension(40, 30));
        panel.add(big, "big");
        panel.add(tall, "tall");
        // Width and height are maxima taken separately over the cards: preferred 120 + 20 = 140 by
        // 60 + 10 = 70, and minimum 60 + 20 = 80 by 30 + 10 = 40.
        assertEquals(new Dimension(140, 70), panel.getPreferredSize());
        assertEquals(new Dimension(80, 40), panel.getMinimumSize());
    }
}
