/*
 * Keeps one shared MuPDFCore and the path it came from; open reuses the core for the same path and
 * closes the old one before opening any other.
 */
package com.wellavo.android.book;

import com.artifex.mupdf.MuPDFCore;

public class MuPdfManager
{

	public MuPDFCore core;

	private static MuPdfManager instance=null;

	public static MuPdfManager getInstance()
	{
		if(instance==null)
		{
			instance=new MuPdfManager();
		}
		return instance;
	}

	public String filePath;

	public void open(String path)
	{

		// A failed open leaves core null with filePath set, so the next open of that path tries
		// again.
		if (core==null||filePath==null||!filePath.equals(path))
		{
			close();
			filePath=path;

			try
			{
				core = new MuPDFCore(path);
			}
			catch (Exception e)
			{
				System.out.println(e);
			}
		}
	}
	
	public void close()
	{
		if(core!=null)
		{
			core.b();
			core=null;
		}
	}
}
