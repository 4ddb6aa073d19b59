/*
 * Feeds a Gallery one row per entry of files, each a path decoded by BitmapRecycler.decodeScaled
 * to the width and height fixed at construction, so every row has the same size.
 */
package com.wellavo.android.view.gallary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.wellavo.android.resource.image.BitmapRecycler;

import java.util.ArrayList;

/**
 * Adapter for a gallery of book images: each row is a new ImageView of the given size showing the
 * image at that size.
 */
public class GalleryImageAdapter extends BaseAdapter {
	private Context context;
	private ArrayList files;
	private int width;
	private int height;

	public GalleryImageAdapter(Context context, ArrayList files, int width, int height) {
		this.context = context;
		this.files = files;
		this.width = width;
		this.height = height;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the gallery asks for no rows and never reaches getItem
		// or getView.
		return null == files ? 0 : files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids stay tied to entries only while the list is
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = new ImageView(context);
		// Each entry must be a String path; any other type throws ClassCastException here.
		image.setImageBitmap(BitmapRecycler.decodeScaled(context, (String) files.get(position), width, height));
		// The row is sized to exactly the size the bitmap was decoded to.
		image.setLayoutParams(new Gallery.LayoutParams(width, height));
		return image;
	}
}
