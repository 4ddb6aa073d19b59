/*
 * Holds the data for a component that shows a list of images: the image paths, plus a single item
 * width and a single item height.
 */
package com.wellavo.android.model.entity.component;

import com.wellavo.android.model.entity.ComponentData;

import java.util.ArrayList;

/**
 * A component that shows a list of images.
 */
public class PageListSource extends ComponentData {
	public ArrayList<String> imagePaths;
	public int itemWidth;
	public int itemHeight;

	public ArrayList<String> getImagePaths() {
		return imagePaths;
	}

	public int getItemWidth() {
		return itemWidth;
	}

	public int getItemHeight() {
		return itemHeight;
	}
}
