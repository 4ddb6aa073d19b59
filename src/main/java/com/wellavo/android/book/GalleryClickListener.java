package com.wellavo.android.book;

import android.view.View;
import android.widget.AdapterView;

/**
 * A click on a gallery item closes the gallery and opens that page of the section.
 */
class GalleryClickListener implements AdapterView.OnItemClickListener
{
	final BookController owner;

	GalleryClickListener(BookController owner)
	{
		this.owner = owner;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		owner.hideGallery();
		owner.jumpToPage(owner.getPageId(position));
	}
}
