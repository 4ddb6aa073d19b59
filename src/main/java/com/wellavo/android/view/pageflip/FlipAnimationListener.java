/*
 * When the flip animation ends, hides the owning PageFlipView through hideView and then resumes
 * book playback; start and repeat events are ignored.
 */
package com.wellavo.android.view.pageflip;

import android.util.Log;
import android.view.animation.Animation;
import com.wellavo.android.book.BookController;

class FlipAnimationListener implements Animation.AnimationListener {
	final PageFlipView flipView;

	FlipAnimationListener(PageFlipView flipView) {
		this.flipView = flipView;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		Log.d("PageFlipVIew.flip", "flipAnimation end");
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
