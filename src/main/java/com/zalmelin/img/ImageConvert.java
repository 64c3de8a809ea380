package com.zalmelin.img;

import java.awt.Image;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import net.jmge.gif.Gif89Encoder;

/**
 * This helper functions convert an Image into a
 * array of bytes representing the "GIF" stream.
 * 
 */
public class ImageConvert
{
	//------------------------- various funtions used to convert Images to byte[]

	private ImageConvert()
	{
	}

	/**
	 * Transform an Image into a raw gif bytes.
	 * The Image is not scaled to minimum size (no trimming around)
	 * @param image the Image to convert
	 * @param transparent make the color at palette index 0 transparent
	 * @return the array of bytes
	 */
	public static byte[] toBytes(Image image, boolean transparent) throws IOException 
	{
		// Initial capacity only; the buffer grows if the encoded GIF is larger.
		ByteArrayOutputStream out = new ByteArrayOutputStream(10000);

		Gif89Encoder gEncoder = new Gif89Encoder(image);
		gEncoder.setComments("");
		if(transparent) {
			gEncoder.setTransparentIndex(0);
		}
		
		// Interlacing is turned off on frame 0 only, before anything is encoded.
		gEncoder.getFrameAt(0).setInterlaced(false);
		gEncoder.encode(out);

		return out.toByteArray();
	}
	
	/**
	 * Transform an Image into a gif and write it in stream.
	 * The Image is not scaled to minimum size (no trimming around)
	 * @param stream the stream where to write the transformation
	 * @param image the Image to convert
	 * @param transparent make the color at palette index 0 transparent
	 */
	public static void writeGif(OutputStream stream, Image image, boolean transparent)  throws IOException
	{
		Gif89Encoder encoder = new Gif89Encoder(image);
		encoder.setComments("");
		if (transparent) {
			encoder.setTransparentIndex(0);
		}
		
		encoder.getFrameAt(0).setInterlaced(false);
		// The GIF goes straight to the caller's stream, which this method leaves open.
		encoder.encode(stream);
	}
}
