package com.artifex.mupdf;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for MuPDF's document core, which no registry serves: it opens a file and closes it.
 */
public class MuPDFCore {
	private String path;

	public MuPDFCore(String path) throws Exception {
		if (!new File(path).isFile())
			throw new FileNotFoundException(path);
		this.path = path;
	}

	// closes the document
	public void b() {
		path = null;
	}
}
