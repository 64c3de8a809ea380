package com.zalmelin.img;

import com.zalmelin.log.Category;

import java.awt.Image;
import java.awt.Toolkit;
import java.util.List;
import java.util.Objects;

import javax.swing.ImageIcon;

/**
 * This class centralizes all the code to load images, 
 * Relative image names are resolved against the directory
 * of this class ( /com/zalmelin/img )
 *	
 */

public final class ImageUtil 
{
	private static final Category LOG = Category.getInstance("com.zalmelin.img.ImageUtil");
	/**
	 * A private empty constructor will prevent instantiation of this class.
	 */
	private ImageUtil()
	{
		super();
	}
	/**
	 * Loads an image, or returns null on error.
	 */
	public static Image getImage(final String s) 
	{
		try 
		{
			return Toolkit.getDefaultToolkit().createImage(Objects.requireNonNull(ImageUtil.class.getResource(s)));
		}
		catch(Exception e) 
		{
			LOG.error("Error trying to load image " + s + " (" + e + ")");
			return null;
		}
	}
	/**
	 * Loads a list of images; entries that fail to load stay null.
	 */
	public static Image[] getImages(final List images) 
	{
		Image[] imgs = new Image[images.size()];
		String imageName;
		for (int i=0; i < imgs.length; i++) 
		{
			imageName = (String) images.get(i);
			try 
			{
				imgs[i] = Toolkit.getDefaultToolkit().createImage(Objects.requireNonNull(ImageUtil.class.getResource(imageName)));
			} 
			catch(Exception e) 
			{
				LOG.error("Error trying to load image " + imageName+ " (" + e + ")");
			}
		}
		return imgs;
	}
	/**
	 * Loads an icon, or returns null on error.
	 */
	public static ImageIcon loadIcon(final String s) 
	{
		try 
		{
			return new ImageIcon(ImageUtil.class.getResource(s));
		} 
		catch(Exception e) 
		{
			LOG.error("Error trying to load image " + s + " (" + e + ")");
			return null;
		}
	}
}
