// Stand-in for the host's string array: the inspector's list of property names.
package com.netobjects.nfc.api;

import java.util.ArrayList;

public class CStringArray extends ArrayList<String>
{
	public void Set(String s)
	{
		add(s);
	}
}
