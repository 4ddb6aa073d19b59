/*
 * Adapts a list of image paths to ImageViews, one per position, for a carousel parent. Each path
 * is joined to ScreenScale.rootPath and decoded either from the app's assets, when the joined path
 * starts with "assets", or from the file system. setSelectedPosition only stores and logs a
 * position and asks observers to refresh.
 */
package com.wellavo.android.view.component.moudle.carousel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.wellavo.android.common.ScreenScale;
import com.wellavo.android.view.component.moudle.WellavoCarouselImageUIComponent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CarouselImageAdapter extends BaseAdapter {
	private ArrayList items = null;
	private Context context = null;

	private int selectedPosition = 0;

	public CarouselImageAdapter(Context context, ArrayList list) {
		this.context = context;

		items = list;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;

		Log.d("wellavo", " selectPos is " + selectedPosition);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the carousel shows no items.
		return null == items ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return null == items ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent must be a WellavoCarouselImageUIComponent, otherwise this cast throws
		// ClassCastException.
		WellavoCarouselImageUIComponent carousel = (WellavoCarouselImageUIComponent) parent;
		// A new view is built on every call; convertView is never reused.
		ImageView image = new ImageView(context);

		String path = null;
		// A position outside the list gets a blank view that still carries its id and layout
		// params.
		if (null != items && position >= 0 && position < items.size()) {
			path = ScreenScale.rootPath + "/" + items.get(position);
		}

		if (null != path) {
			Bitmap b = null;
			// For example, a rootPath of "assets" and an item "a.png" give "assets/a.png", which
			// is read as the asset "a.png".
			if (path.startsWith("assets")) {
				// strip the "assets/" prefix to get the asset-relative path
				path = path.substring("assets".length() + 1);
				try {
					InputStream in = context.getAssets().open(path);
					try {
						b = BitmapFactory.decodeStream(in);
					} finally {
						in.close();
					}
				} catch (IOException ex) {
				}
			} else {
				b = BitmapFactory.decodeFile(path);
			}

			// A failed decode, including one after a swallowed IOException, returns a blank view
			// without its id or layout params.
			if (null == b) {
				return image;
			}

			image.setBackgroundDrawable(new BitmapDrawable(b));
		}

		image.setId(position);

		image.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT));

		return image;
	}
}
