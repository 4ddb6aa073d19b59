package com.wellavo.android.view.component.moudle.slide;

import android.view.MotionEvent;
import android.view.View;

import com.wellavo.android.book.BookController;

/**
 * Runs the slide's click behaviours when a touch on one of its images ends. A drag is taken over
 * by the scroll view and ends in a cancel instead, so it does not click.
 */
class SlideTouchListener implements View.OnTouchListener {
	final HorizontalSlideClickThree owner;

	SlideTouchListener(HorizontalSlideClickThree owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			BookController.getInstance().runBehaviorsFor(owner.model, "BEHAVIOR_ON_CLICK");
		}
		// Not consumed, so the scroll view keeps scrolling.
		return false;
	}
}
