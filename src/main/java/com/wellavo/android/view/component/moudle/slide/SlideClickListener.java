package com.wellavo.android.view.component.moudle.slide;

import android.view.View;

import com.wellavo.android.book.BookController;

/**
 * Runs the slide's click behaviours when one of its images is clicked.
 */
class SlideClickListener implements View.OnClickListener {
	final HorizontalSlide owner;

	SlideClickListener(HorizontalSlide owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		BookController.getInstance().runBehaviorsFor(owner.model, "BEHAVIOR_ON_CLICK");
	}
}
