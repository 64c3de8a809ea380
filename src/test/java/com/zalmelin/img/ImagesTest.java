/*
 * Exercises the image helpers on small in-memory pictures. GIF encoding by ImageConvert is checked
 * by decoding the bytes again with ImageIO. IconModifier highlighting is checked by reading pixels
 * of the returned icon. ImageUtil loading is checked through icon sizes and a captured log, and
 * Scatters by painting a canvas with the cached paint. The picture and read helpers serve the GIF
 * test only; the other tests build their own images.
 */
package com.zalmelin.img;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zalmelin.LogCapture;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.junit.Test;

public class ImagesTest
{
    /**
     * Builds a 4x3 checkerboard that is white where x + y is even and blue elsewhere, so the GIF
     * test has a known pixel at every position.
     */
    private static BufferedImage picture()
    {
        BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 4; x++)
            for (int y = 0; y < 3; y++)
                image.setRGB(x, y, (x + y) % 2 == 0 ? 0xFFFFFF : 0x0000FF);
        // (3, 2) has an odd sum and would be blue; recolouring it green makes three colours in
        // all, far below the limit the encoder refuses.
        image.setRGB(3, 2, 0x00FF00);
        return image;
    }

    /**
     * Decodes with the standard ImageIO readers, so the round trip does not rely on the encoder
     * under test to read its own output.
     */
    private static BufferedImage read(byte[] gif) throws IOException
    {
        return ImageIO.read(new ByteArrayInputStream(gif));
    }

    @Test
    public void gifBytesReadBackToTheSamePixels() throws IOException
    {
        BufferedImage image = picture();
        // With transparency off, every pixel must come back with the same RGB and full alpha.
        BufferedImage opaque = read(ImageConvert.toBytes(image, false));
        for (int x = 0; x < 4; x++)
            for (int y = 0; y < 3; y++)
                assertEquals(image.getRGB(x, y), opaque.getRGB(x, y));

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stream variant is used for the transparent case so writeGif is covered as well as
        // toBytes.
        ImageConvert.writeGif(out, image, true);
        BufferedImage transparent = read(out.toByteArray());
        // palette index 0 is the first colour met: white, at (0, 0)
        assertEquals(0, transparent.getRGB(0, 0) >>> 24);
        // (1, 1) is white too (1 + 1 is even), so the whole colour is keyed out, not just the
        // first pixel.
        assertEquals(0, transparent.getRGB(1, 1) >>> 24);
        // Blue and green keep alpha 0xFF, so only the first palette entry loses its opacity.
        assertEquals(0xFF0000FF, transparent.getRGB(1, 0));
        assertEquals(0xFF00FF00, transparent.getRGB(3, 2));
    }

    @Test
    public void moreThan256ColoursAreRefused()
    {
        // Giving pixel x the RGB value x yields 300 distinct colours in one row, more than a GIF
        // palette holds, so toBytes must throw IOException.
        BufferedImage image = new BufferedImage(300, 1, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++)
            image.setRGB(x, 0, x);
        try {
            ImageConvert.toBytes(image, false);
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void highlightPutsTheIconOnARedGroundAndBack()
    {
        // A transparent 5x4 ARGB image with one opaque black pixel at (2, 2) shows both the ground
        // where the icon is clear and the icon drawn over it.
        BufferedImage source = new BufferedImage(5, 4, BufferedImage.TYPE_INT_ARGB);
        source.setRGB(2, 2, 0xFF000000);
        ImageIcon icon = new ImageIcon(source);
        IconModifier modifier = IconModifier.getInstance();

        ImageIcon highlighted = modifier.highlightIcon(icon, true);
        assertEquals(5, highlighted.getIconWidth());
        assertEquals(4, highlighted.getIconHeight());
        BufferedImage result = (BufferedImage) highlighted.getImage();
        // Clear pixels take the opaque red ground 0xFF4646.
        assertEquals(0xFFFF4646, result.getRGB(0, 0));
        assertEquals(0xFF000000, result.getRGB(2, 2));

        // Highlighting is cached: the same icon gives the same result, a highlighted icon passes
        // through, switching off returns the source icon, and an icon never highlighted comes back
        // as itself.
        assertSame(highlighted, modifier.highlightIcon(icon, true));
        assertSame(highlighted, modifier.highlightIcon(highlighted, true));
        assertSame(icon, modifier.highlightIcon(highlighted, false));
        ImageIcon plain = new ImageIcon(source);
        assertSame(plain, modifier.highlightIcon(plain, false));
    }

    @Test
    public void imageUtilLoadsRelativeNamesAndLogsMissingOnes()
    {
        // The asserts fix the test resource dot.png at 3 pixels wide and 2 high.
        assertEquals(3, new ImageIcon(ImageUtil.getImage("dot.png")).getIconWidth());
        assertEquals(2, ImageUtil.loadIcon("dot.png").getIconHeight());
        try (LogCapture log = new LogCapture("com.zalmelin.img.ImageUtil")) {
            // getImages keeps the order of the names and puts null where one fails, so a missing
            // image does not stop the others.
            Image[] images = ImageUtil.getImages(List.of("dot.png", "missing.png"));
            assertEquals(3, new ImageIcon(images[0]).getIconWidth());
            assertNull(images[1]);
            assertNull(ImageUtil.getImage("missing.png"));
            assertNull(ImageUtil.loadIcon("missing.png"));
            // The failure shows only in the log; each missing-image call returns null rather than
            // throwing.
            assertTrue(log.text(), log.text().contains("Error trying to load image missing.png"));
        }
    }

    @Test
    public void scattersAreCachedPerLineColourAndStriped()
    {
        // One paint is cached per pair of colours: the same pair returns the same object, and
        // changing either colour gives a new one.
        Scatters scatters = Scatters.getInstance();
        Paint paint = scatters.getScatter(Color.WHITE, Color.BLACK, null);
        assertSame(paint, scatters.getScatter(Color.WHITE, Color.BLACK, null));
        assertNotSame(paint, scatters.getScatter(Color.YELLOW, Color.BLACK, null));
        assertNotSame(paint, scatters.getScatter(Color.WHITE, Color.RED, null));

        // Filling a 16x16 canvas and reading its top row checks the stripes: only the two given
        // colours appear.
        BufferedImage canvas = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = canvas.createGraphics();
        g.setPaint(paint);
        g.fillRect(0, 0, 16, 16);
        Set colours = new HashSet();
        for (int x = 0; x < 16; x++)
            colours.add(canvas.getRGB(x, 0));
        assertEquals(Set.of(0xFFFFFFFF, 0xFF000000), colours);
    }
}
