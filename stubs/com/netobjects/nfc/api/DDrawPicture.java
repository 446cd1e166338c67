// Stand-in for the host's picture element: an image on a page, with the HTML the host writes
// before and after it on publish.
package com.netobjects.nfc.api;

public class DDrawPicture
{
	// The folder the host installed the component from.
	static String codeBase;

	String imageFile;
	int left, top, right, bottom, stretch;
	String htmlBefore, htmlAfter;
	DLayout layout;

	public String getCodeBase()
	{
		return codeBase;
	}

	public void setImageFile(String file)
	{
		imageFile = file;
	}

	public void SetPositionRect(int left, int top, int right, int bottom)
	{
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public void setStretch(int stretch)
	{
		this.stretch = stretch;
	}

	public DLayout getLayout()
	{
		return layout;
	}

	public void setHTMLBefore(String html)
	{
		htmlBefore = html;
	}

	public void setHTMLAfter(String html)
	{
		htmlAfter = html;
	}
}
