// Stand-in for the host's image object: its size is read from the image file.
package com.netobjects.nfc.api;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import javax.imageio.ImageIO;

public class DImage
{
	String imageFile;

	public void setImageFile(String file)
	{
		imageFile = file;
	}

	public DSize getSize()
	{
		try
		{
			BufferedImage image = ImageIO.read(new File(imageFile));
			return new DSize(image.getWidth(), image.getHeight());
		}
		catch (IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
