package com.wellavo.android.view.component.moudle;

import android.view.View;

import com.wellavo.android.book.BookController;

/**
 * Runs the catalog's click behaviours when one of its images is clicked.
 */
class CatalogClickListener implements View.OnClickListener {
	final CatalogModel owner;

	CatalogClickListener(CatalogModel owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		BookController.getInstance().runBehaviorsFor(owner.getModel(), "BEHAVIOR_ON_CLICK");
	}
}
