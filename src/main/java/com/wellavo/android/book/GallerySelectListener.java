/*
 * On each selection change it refreshes the indicator of its controller's gallery; clearing the
 * selection does nothing.
 */
package com.wellavo.android.book;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the gallery's n/m indicator on the selected page.
 */
class GallerySelectListener implements AdapterView.OnItemSelectedListener
{
	final BookController owner;

	GallerySelectListener(BookController owner)
	{
		this.owner = owner;
	}

	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		// position is not passed on; the gallery works the indicator out itself.
		owner.gallery.updatePageIndicator();
	}

	public void onNothingSelected(AdapterView<?> parent)
	{
	}
}
