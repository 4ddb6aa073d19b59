package com.wellavo.android.view.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.wellavo.android.resource.image.BitmapRecycler;

import java.util.ArrayList;

/**
 * Loads a list of images into a list of image views, file i into view i, each when it is first
 * shown and at the view's measured size.
 */
public class ImageListLoader {
	private Context context;
	private ArrayList files;
	private ArrayList imageViews;
	// The image loaded into each view, null until then.
	private Bitmap[] bitmaps;

	public ImageListLoader(Context context, ArrayList files, ArrayList imageViews) {
		this.context = context;
		this.files = files;
		this.imageViews = imageViews;
		bitmaps = new Bitmap[imageViews.size()];
	}

	public void load(int index) {
		if (bitmaps[index] != null)
			return;
		ImageView view = (ImageView) imageViews.get(index);
		bitmaps[index] = BitmapRecycler.decodeScaled(context, (String) files.get(index),
				view.getMeasuredWidth(), view.getMeasuredHeight());
		view.setImageBitmap(bitmaps[index]);
	}

	// Recycles every image loaded so far; the views must no longer show them.
	public void release() {
		for (int i = 0; i < bitmaps.length; i++) {
			BitmapRecycler.recycle(bitmaps[i]);
			bitmaps[i] = null;
		}
	}
}
