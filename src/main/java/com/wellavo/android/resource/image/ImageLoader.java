package com.wellavo.android.resource.image;

import android.content.Context;
import android.os.Environment;

import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.Logger;
import com.wellavo.android.common.ScreenScale;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipFile;

/**
 * Opens the book's files. Streams are the caller's to close; a file that cannot be opened is
 * logged and gives null.
 */
public class ImageLoader {
	private static ImageLoader instance;

	public static ImageLoader getInstance() {
		if (instance == null)
			instance = new ImageLoader();
		return instance;
	}

	// A relative path starts at the book's folder on storage.
	private File resolve(String path) {
		File file = new File(path);
		return file.isAbsolute() ? file : new File(ScreenScale.rootPath, path);
	}

	/**
	 * Opens a file on storage.
	 */
	public InputStream openStream(String path) {
		try {
			return new FileInputStream(resolve(path.trim()));
		} catch (IOException e) {
			Logger.log("ImageLoader", "openStream", e.toString());
			return null;
		}
	}

	/**
	 * Opens an asset; a leading "assets/" is dropped.
	 */
	public InputStream openStream(Context context, String path) {
		path = path.trim();
		if (path.startsWith("assets/"))
			path = path.substring("assets/".length());
		try {
			return context.getAssets().open(path);
		} catch (IOException e) {
			Logger.log("ImageLoader", "openStream", e.toString());
			return null;
		}
	}

	/**
	 * Opens an entry of the book's archive, book.zip in the book's folder.
	 */
	public InputStream openZipStream(String path) {
		try {
			ZipFile zip = new ZipFile(resolve("book.zip"));
			return zip.getInputStream(zip.getEntry(path.trim()));
		} catch (Exception e) {
			Logger.log("ImageLoader", "openZipStream", e.toString());
			return null;
		}
	}

	/**
	 * Where copyToExternalStorage puts the named file: the external storage root.
	 */
	public File getFile(Context context, String name) {
		return new File(Environment.getExternalStorageDirectory(), name);
	}

	/**
	 * Copies a book file (from storage or the assets, as readFromFiles says) to getFile.
	 */
	public void copyToExternalStorage(Context context, String name) {
		InputStream in = AppConfig.readFromFiles ? openStream(name) : openStream(context, name);
		if (in == null)
			return;
		try {
			File file = getFile(context, name);
			file.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			out.close();
			in.close();
		} catch (IOException e) {
			Logger.log("ImageLoader", "copyToExternalStorage", e.toString());
		}
	}
}
