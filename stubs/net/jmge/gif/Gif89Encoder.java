/*
 * Stand-in for the Gif89Encoder class of the net.jmge.gif GIF library, which no
 * package registry serves here. Only the members that com.zalmelin.img.ImageConvert
 * calls: it grabs the pixels of an Image, builds a palette of its colours
 * (at most 256, in the order they first appear) and hands the writing to the
 * JDK's ImageIO GIF writer.
 */
package net.jmge.gif;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.IndexColorModel;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

public class Gif89Encoder
{
	private static final String FORMAT = "javax_imageio_gif_image_1.0";

	/** The one frame of the image. */
	public static class Frame
	{
		private boolean interlaced;

		public void setInterlaced(boolean interlaced)
		{
			this.interlaced = interlaced;
		}
	}

	private final int width;
	private final int height;
	private final byte[] indices;
	private final int[] palette;
	private final Frame frame = new Frame();
	private int transparentIndex = -1;
	private String comments;

	public Gif89Encoder(Image image) throws IOException
	{
		final PixelGrabber grabber = new PixelGrabber(image, 0, 0, -1, -1, true);
		try
		{
			if (!grabber.grabPixels())
				throw new IOException("Unable to grab the image pixels");
		}
		catch (InterruptedException e)
		{
			throw new IOException("Interrupted while grabbing the image pixels");
		}
		width = grabber.getWidth();
		height = grabber.getHeight();
		final int[] pixels = (int[]) grabber.getPixels();

		final Map colours = new LinkedHashMap();
		indices = new byte[pixels.length];
		for (int i = 0; i < pixels.length; i++)
		{
			final Integer rgb = Integer.valueOf(pixels[i] & 0xFFFFFF);
			Integer index = (Integer) colours.get(rgb);
			if (null == index)
			{
				if (256 == colours.size())
					throw new IOException("More than 256 colours in the image");
				index = Integer.valueOf(colours.size());
				colours.put(rgb, index);
			}
			indices[i] = index.byteValue();
		}
		palette = new int[colours.size()];
		int i = 0;
		for (Object rgb : colours.keySet())
			palette[i++] = ((Integer) rgb).intValue();
	}

	public void setComments(String comments)
	{
		this.comments = comments;
	}

	public void setTransparentIndex(int index)
	{
		transparentIndex = index;
	}

	public Frame getFrameAt(int index)
	{
		if (0 != index)
			throw new IndexOutOfBoundsException("No frame " + index);
		return frame;
	}

	public void encode(OutputStream out) throws IOException
	{
		final IndexColorModel model = new IndexColorModel(8, palette.length, palette, 0, false,
			(transparentIndex < palette.length) ? transparentIndex : -1, DataBuffer.TYPE_BYTE);
		final BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED, model);
		image.getRaster().setDataElements(0, 0, width, height, indices);

		final ImageWriter writer = (ImageWriter) ImageIO.getImageWritersByFormatName("gif").next();
		final ImageWriteParam param = writer.getDefaultWriteParam();
		param.setProgressiveMode(frame.interlaced ? ImageWriteParam.MODE_DEFAULT : ImageWriteParam.MODE_DISABLED);
		final IIOMetadata metadata = writer.getDefaultImageMetadata(new ImageTypeSpecifier(image), param);
		if (null != comments)
		{
			final IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(FORMAT);
			final IIOMetadataNode extensions = new IIOMetadataNode("CommentExtensions");
			final IIOMetadataNode comment = new IIOMetadataNode("CommentExtension");
			comment.setAttribute("value", comments);
			extensions.appendChild(comment);
			root.appendChild(extensions);
			metadata.mergeTree(FORMAT, root);
		}

		final ImageOutputStream stream = ImageIO.createImageOutputStream(out);
		try
		{
			writer.setOutput(stream);
			writer.write(null, new IIOImage(image, null, metadata), param);
		}
		finally
		{
			writer.dispose();
			stream.close();
		}
	}
}
