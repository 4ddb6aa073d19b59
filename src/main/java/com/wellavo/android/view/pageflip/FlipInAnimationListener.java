package com.wellavo.android.view.pageflip;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.wellavo.android.common.AppConfig;
import com.wellavo.android.view.pageflip.animation.Rotate3dAnimation;

/**
 * Second half of TurnPageFlipView's backward turn: the new page's left half takes the place of the
 * old one and turns back flat about the spine.
 */
class FlipInAnimationListener extends FlipOutAnimationListener {
	final float centerX;

	FlipInAnimationListener(TurnPageFlipView flipView, float centerX, float centerY) {
		super(flipView, centerY);
		this.centerX = centerX;
	}

	@Override
	void turnIn() {
		int halfWidth = flipView.screenWidth / 2;
		Bitmap halfBitmap = Bitmap.createBitmap(flipView.newPageBitmap, 0, 0, halfWidth, flipView.screenHeight);
		flipView.leftHalfView.setBackgroundDrawable(new BitmapDrawable(halfBitmap));
		Rotate3dAnimation rotation = new Rotate3dAnimation(-90f, 0, centerX, centerY, 310.0f, false);
		rotation.setDuration(AppConfig.flipDuration / 2);
		rotation.setFillAfter(true);
		rotation.setAnimationListener(this);
		flipView.leftHalfView.startAnimation(rotation);
	}
}
