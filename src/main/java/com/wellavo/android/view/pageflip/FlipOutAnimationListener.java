package com.wellavo.android.view.pageflip;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.animation.Animation;

import com.wellavo.android.book.BookController;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.view.pageflip.animation.Rotate3dAnimation;

/**
 * Second half of TurnPageFlipView's forward turn. Once the old right half has turned edge-on, the
 * new page's right half takes its place and turns back flat about the same axis; then the half
 * views go and the book plays the new page.
 */
class FlipOutAnimationListener implements Animation.AnimationListener, Runnable {
	final TurnPageFlipView flipView;
	final float centerY;
	private boolean turnedIn;

	FlipOutAnimationListener(TurnPageFlipView flipView, float centerY) {
		this.flipView = flipView;
		this.centerY = centerY;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (turnedIn) {
			// The half views are removed outside the draw pass that ends the animation.
			flipView.post(this);
			return;
		}
		turnedIn = true;
		turnIn();
	}

	// The new page's right half turns from the far side back to 0 about the left edge.
	void turnIn() {
		int halfWidth = flipView.screenWidth / 2;
		Bitmap halfBitmap = Bitmap.createBitmap(flipView.newPageBitmap, halfWidth, 0, halfWidth, flipView.screenHeight);
		flipView.rightHalfView.setBackgroundDrawable(new BitmapDrawable(halfBitmap));
		Rotate3dAnimation rotation = new Rotate3dAnimation(90f, 0, 0, centerY, 310.0f, false);
		rotation.setDuration(AppConfig.flipDuration / 2);
		rotation.setFillAfter(true);
		rotation.setAnimationListener(this);
		flipView.rightHalfView.startAnimation(rotation);
	}

	@Override
	public void run() {
		flipView.hideViews();
		BookController.getInstance().resumePlayback();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
