/*
 * Reads a whole book file into a UTF-8 string, opening it from storage or the assets through the
 * shared ImageLoader; any failure gives null.
 */
package com.wellavo.android.storage.file;

import android.content.Context;

import com.wellavo.android.common.Logger;
import com.wellavo.android.resource.image.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads a whole book file as text; null when it cannot.
 */
public class FileLoader {
	private static FileLoader instance;

	public static FileLoader getInstance() {
		if (instance == null)
			instance = new FileLoader();
		return instance;
	}

	// from the book's folder on storage
	public String read(String name) {
		return read(ImageLoader.getInstance().openStream(name));
	}

	// from the assets
	public String read(Context context, String name) {
		return read(ImageLoader.getInstance().openStream(context, name));
	}

	/**
	 * A null stream, from a file ImageLoader could not open, gives null at once.
	 */
	private String read(InputStream in) {
		if (in == null)
			return null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			in.close();
			// Decoding waits until every chunk is collected, so a multi-byte character split
			// between two reads stays whole.
			return out.toString("UTF-8");
		} catch (Exception e) {
			Logger.log("FileLoader", "read", e.toString());
			return null;
		}
	}
}
