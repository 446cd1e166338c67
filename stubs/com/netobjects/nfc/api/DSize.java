// Stand-in for the host's size value.
package com.netobjects.nfc.api;

public class DSize
{
	final int width, height;

	public DSize(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}
}
