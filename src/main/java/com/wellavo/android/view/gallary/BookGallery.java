/*
 * A gallery strip that shows each item's string through an ArrayAdapter in the platform's simple
 * gallery layout, over a translucent black background.
 */
package com.wellavo.android.view.gallary;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;

import com.wellavo.android.view.gallary.base.AbstractGalley;

import java.util.ArrayList;

/**
 * The reader's gallery: one label per page of the current section.
 */
public class BookGallery extends AbstractGalley {

	public BookGallery(Context context) {
		super(context);
		initViews();
	}

	@Override
	public void loadItems(ArrayList<?> itemList) {
		// The items are copied into a new list, so the adapter never changes the caller's list.
		setAdapter(new ArrayAdapter<Object>(getContext(), android.R.layout.simple_gallery_item,
				new ArrayList<Object>(itemList)));
	}

	@Override
	public void initViews() {
		// Black at alpha 200 of 255, so what lies beneath shows faintly.
		setBackgroundColor(Color.argb(200, 0, 0, 0));
		setSpacing(20);
	}

	@Override
	public WindowManager.LayoutParams createLayoutParams() {
		return new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
