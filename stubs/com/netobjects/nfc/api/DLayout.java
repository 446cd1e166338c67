// Stand-in for the host's page layout: the objects on one page of a site.
package com.netobjects.nfc.api;

import java.util.ArrayList;
import java.util.List;

public class DLayout
{
	final DSite site;
	final String homePath;
	final List<DDrawPicture> objects = new ArrayList<>();
	String htmlBefore;

	public DLayout(DSite site, String homePath)
	{
		this.site = site;
		this.homePath = homePath;
	}

	public void AddObject(DDrawPicture picture)
	{
		objects.add(picture);
		picture.layout = this;
	}

	public DSite getSite()
	{
		return site;
	}

	public String GetHomePath()
	{
		return homePath;
	}

	public void setHTMLBefore(String html)
	{
		htmlBefore = html;
	}
}
