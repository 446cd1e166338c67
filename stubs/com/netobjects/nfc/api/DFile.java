// Stand-in for the host's file object.
package com.netobjects.nfc.api;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;

public class DFile
{
	PrintWriter out;

	public String GetPathChar()
	{
		return File.separator;
	}

	// Mode 4097 creates the file and opens it for writing; false when it can't.
	public boolean Open(String path, int mode)
	{
		try
		{
			out = new PrintWriter(path);
			return true;
		}
		catch (FileNotFoundException e)
		{
			return false;
		}
	}

	// A length of -1 writes the whole string.
	public void WriteString(String s, int length)
	{
		out.write(length < 0 ? s : s.substring(0, length));
	}

	public void Close()
	{
		out.close();
	}
}
