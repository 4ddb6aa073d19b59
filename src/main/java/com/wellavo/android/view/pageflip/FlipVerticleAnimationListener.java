package com.wellavo.android.view.pageflip;

import android.view.animation.Animation;

import com.wellavo.android.book.BookController;

/**
 * When the vertical flip ends, hides the flip view and resumes playback through BookController.
 */
class FlipVerticleAnimationListener implements Animation.AnimationListener {
	final PageFlipVerticleView flipView;

	FlipVerticleAnimationListener(PageFlipVerticleView flipView) {
		this.flipView = flipView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		flipView.hideView();
		BookController.getInstance().resumePlayback();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
