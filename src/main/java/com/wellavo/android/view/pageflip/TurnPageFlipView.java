/*
 * Shows a page as two half-width ImageViews cut from pageBitmap and added to pageLayout, and flips
 * it by rotating one half with Rotate3dAnimation. showPage builds the pair; flipPage detaches it
 * through hideViews, builds a new pair and, for direction -1, turns the right half, otherwise the
 * left half about the screen centre, each over half the flip duration. The animation listeners
 * receive this view and the centre values. hideViews is where both halves are detached and this
 * view hidden.
 */
package com.wellavo.android.view.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.wellavo.android.book.BookController;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.ScreenScale;
import com.wellavo.android.view.pageflip.animation.Rotate3dAnimation;

public class TurnPageFlipView extends AbstractPageFlipView {
	/**
	 * Taken from the book's current page when a flip starts.
	 */
	Bitmap newPageBitmap;

	/**
	 * Captured at construction; later changes to the screen size are not picked up here.
	 */
	int screenWidth = ScreenScale.screenWidth;
	int screenHeight = ScreenScale.screenHeight;
	ImageView rightHalfView, leftHalfView;
	public TurnPageFlipView(Context context) {
		super(context);
	}

	// 把页面位图拆成左右两半的视图
	private void createHalfViews() {
		rightHalfView = new ImageView(getContext());
		// pageBitmap must be at least screenWidth by screenHeight or createBitmap throws; the
		// right half takes the columns from screenWidth / 2 onward.
		Bitmap rightHalfBitmap = Bitmap.createBitmap(pageBitmap, screenWidth / 2, 0, screenWidth / 2, screenHeight);
		rightHalfView.setBackgroundDrawable(new BitmapDrawable(rightHalfBitmap));
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth / 2, screenHeight);

		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_RIGHT);

		pageLayout.addView(rightHalfView, layoutParams);

		leftHalfView = new ImageView(getContext());
		leftHalfView.setBackgroundColor(Color.TRANSPARENT);
		Bitmap leftHalfBitmap = Bitmap.createBitmap(pageBitmap, 0, 0, screenWidth / 2, screenHeight);
		leftHalfView.setBackgroundDrawable(new BitmapDrawable(leftHalfBitmap));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth / 2, screenHeight);
		params.addRule(RelativeLayout.ALIGN_LEFT);

		pageLayout.addView(leftHalfView, params);

		setVisibility(View.VISIBLE);
	}

	private void flipBackPage(View v, float start, float finish) {
		final float centerXFinal = (float) screenWidth / 2;
		final float centerYFinal = (float) screenHeight / 2;

		// Brought to front so the turning left half draws over the right half.
		leftHalfView.bringToFront();
		// Turns 0 to 90 degrees about the screen centre with depth 310; fill-after keeps the final
		// pose until hideViews clears the animation.
		final Rotate3dAnimation rotation = new Rotate3dAnimation(0.0f, 90f, centerXFinal, centerYFinal, 310.0f, true);
		rotation.setDuration(AppConfig.flipDuration / 2);
		rotation.setFillAfter(true);
		rotation.setAnimationListener(new FlipInAnimationListener(this, centerXFinal, centerYFinal));

		leftHalfView.startAnimation(rotation);
	}

	private void flipForwardPage(View v, float start, float finish) {
		getRootView().getDrawingCache();
		final float centerXFinal = (float) screenWidth / 2;
		final float centerYFinal = (float) screenHeight / 2;

		// 以左边缘为轴旋转
		float centerX = 0;

		float centerY = centerYFinal;

		// Turns 0 to -90 degrees about x 0 and the vertical centre, with the same depth and
		// half-duration as the backward turn.
		final Rotate3dAnimation rotation = new Rotate3dAnimation(0, -90f, centerX, centerY, 310.0f, true);
		rotation.setDuration(AppConfig.flipDuration / 2);
		rotation.setFillAfter(true);
		rotation.setAnimationListener(new FlipOutAnimationListener(this, centerYFinal));
		rightHalfView.startAnimation(rotation);

	}

	
	/**
	 * Both half views must already exist, built by showPage or createHalfViews, before this is
	 * called.
	 */
	final void hideViews() {
		leftHalfView.setVisibility(GONE);
		rightHalfView.setVisibility(GONE);
		// A view removed with an animation set would still be drawn as a disappearing child.
		leftHalfView.clearAnimation();
		rightHalfView.clearAnimation();
		pageLayout.removeView(leftHalfView);
		pageLayout.removeView(rightHalfView);
		setBackgroundColor(Color.TRANSPARENT);
		setVisibility(GONE);
	}

	@Override
	public void flipPage(int direction) {
		// With no page bitmap there is nothing to split, so playback resumes at once instead of
		// after an animation.
		if (pageBitmap == null) {
			BookController.getInstance().resumePlayback();
			return;
		}
		newPageBitmap = BookController.getInstance().getCurrentPage().getBitmap();
		// The pair showPage added goes first; the new pair comes above the new page.
		hideViews();
		createHalfViews();
		// The right half ends on top.
		leftHalfView.bringToFront();
		rightHalfView.bringToFront();
		if (direction == -1) {
			flipForwardPage(rightHalfView, 0.0f, -180.0f);
		}
		else {
			flipBackPage(leftHalfView, 0.0f, 180.0f);
		}
	}

	@Override
	public void showPage() {
		// Builds the same pair as createHalfViews; flipPage's hideViews detaches it before
		// building its own.
		rightHalfView = new ImageView(getContext());
		Bitmap rightHalfBitmap = Bitmap.createBitmap(pageBitmap, screenWidth / 2, 0, screenWidth / 2, screenHeight);
		rightHalfView.setBackgroundDrawable(new BitmapDrawable(rightHalfBitmap));
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth / 2, screenHeight);

		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.ALIGN_RIGHT);

		pageLayout.addView(rightHalfView, layoutParams);

		leftHalfView = new ImageView(getContext());
		leftHalfView.setBackgroundColor(Color.TRANSPARENT);
		Bitmap leftHalfBitmap = Bitmap.createBitmap(pageBitmap, 0, 0, screenWidth / 2, screenHeight);
		leftHalfView.setBackgroundDrawable(new BitmapDrawable(leftHalfBitmap));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth / 2, screenHeight);
		params.addRule(RelativeLayout.ALIGN_LEFT);

		pageLayout.addView(leftHalfView, params);

		setVisibility(View.VISIBLE);
	}
}
