// Stand-in for the host's rectangle value: the drop point the host hands in.
package com.netobjects.nfc.api;

public class DRect
{
	final int left, top;

	public DRect(int left, int top)
	{
		this.left = left;
		this.top = top;
	}

	public int getLeft()
	{
		return left;
	}

	public int getTop()
	{
		return top;
	}
}
