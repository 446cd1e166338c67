// Stand-in for the host's site: here only its info text.
package com.netobjects.nfc.api;

public class DSite
{
	final String siteInfo;

	public DSite(String siteInfo)
	{
		this.siteInfo = siteInfo;
	}

	public String getSiteInfo()
	{
		return siteInfo;
	}
}
