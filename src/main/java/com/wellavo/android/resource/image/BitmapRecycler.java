package com.wellavo.android.resource.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.Logger;

import java.io.InputStream;
import java.util.List;

public class BitmapRecycler {
	// Null and already recycled bitmaps are left alone.
	public static void recycle(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
	}

	// Recycles every bitmap of the list, then empties it.
	public static void recycle(List bitmaps) {
		if (bitmaps == null)
			return;
		for (Object bitmap : bitmaps)
			recycle((Bitmap) bitmap);
		bitmaps.clear();
	}

	/**
	 * Decodes a book image (from storage or the assets, as readFromFiles says) at the given size;
	 * null when it cannot.
	 */
	public static Bitmap decodeScaled(Context context, String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_4444;
		Bitmap source = null;
		try {
			source = decode(context, path, options);
		} catch (OutOfMemoryError e) {
			options.inSampleSize = 2;
			source = decode(context, path, options);
		}
		if (source == null)
			return null;
		Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
		if (scaled != source)
			source.recycle();
		return scaled;
	}

	private static Bitmap decode(Context context, String path, BitmapFactory.Options options) {
		ImageLoader loader = ImageLoader.getInstance();
		InputStream in = AppConfig.readFromFiles ? loader.openStream(path) : loader.openStream(context, path);
		if (in == null)
			return null;
		try {
			return BitmapFactory.decodeStream(in, null, options);
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				Logger.log("BitmapRecycler", "decodeScaled", e.toString());
			}
		}
	}
}
