/*
 * A ViewGroup holding one ImageView of the model's image, which runs two animations at once.
 * load() opens the source path and loadStream() decodes it, scales it to the layout-param size and
 * adds it as a child that onLayout() stretches over the group. playAnimation() starts the
 * model-built AnimationSet on the image and the loader's wipe animation on the group itself. The
 * set's end fires the callback and the animation-end behaviors. Touches go to TouchRouter, or to
 * the SubPageManager gesture detector while a sub-page is active.
 */
package com.wellavo.android.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;

import com.wellavo.android.animation.AnimationLoader;
import com.wellavo.android.book.BookController;
import com.wellavo.android.book.TouchRouter;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.Logger;
import com.wellavo.android.common.ScreenScale;
import com.wellavo.android.model.entity.ComponentData;
import com.wellavo.android.resource.image.BitmapRecycler;
import com.wellavo.android.resource.image.ImageLoader;
import com.wellavo.android.view.component.base.Component;
import com.wellavo.android.view.component.base.DataHolder;
import com.wellavo.android.view.component.listener.ActionCallback;
import com.wellavo.android.view.component.listener.LifecycleCallback;
import com.wellavo.android.view.subpage.SubPageManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageWipeComponent extends ViewGroup implements
		Animation.AnimationListener, DataHolder, Component, Lifecycle {
	private ImageView imageView = null;
	public ComponentData model = null;
	public AnimationSet animationSet = null;
	private AnimationLoader animationHelper = null;
	private ActionCallback callback;
	private Animation wipeAnimation = null;
	private boolean paused = false;

	/**
	 * Unscaled decode, recycled by loadStream() unless it is the scaled copy itself.
	 */
	Bitmap sourceBitmap;
	/**
	 * The bitmap the child ImageView shows.
	 */
	Bitmap scaledBitmap;

	public ImageWipeComponent(final Context context) {
		super(context);
	}

	public ImageWipeComponent(final Context context, final ComponentData model) {
		super(context);
		setModel(model);
	}

	@Override
	public ComponentData getModel() {
		return model;
	}

	@Override
	public void setComponentAlpha(float var1) {

	}

	public void setAnimationSet(AnimationSet animationSet) {
		this.animationSet = animationSet;
	}

	@Override
	public void setModel(ComponentData model) {
		this.model = model;

	}

	@Override
	public void setCallback(ActionCallback callback) {
		this.callback = callback;
	}

	@Override
	public void setLifecycleCallback(LifecycleCallback listener) {

	}

	@Override
	public void loadStream(InputStream in) {

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inDither = false;
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		opts.inTempStorage = new byte[32 * 1024];
		// Marked, so that a retry decodes the stream from its start again.
		in = new BufferedInputStream(in);
		in.mark(Integer.MAX_VALUE);
		try {
			sourceBitmap = BitmapFactory.decodeStream(in, null, opts);
		} catch (Exception e2) {
		} catch (OutOfMemoryError oom) {
			// The retry decodes at half width and height, a quarter of the pixels.
			opts.inSampleSize = 2;
			try {
				in.reset();
			} catch (IOException e) {
				e.printStackTrace();
			}
			sourceBitmap = BitmapFactory
					.decodeStream(in, null, opts);
		} finally {
			try {
				in.close();
			} catch (Exception error) {
				error.printStackTrace();
			}
		}

		// Layout params must be set before loading; load() catches only OutOfMemoryError, so other
		// failures reach its caller.
		int width = this.getLayoutParams().width;
		int height = this.getLayoutParams().height;

		// Each call adds another child, and onLayout() places only the newest one.
		imageView = new ImageView(this.getContext());
		scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height,
				true);
		// Only the scaled copy is kept for display; a decode already at the size is that copy.
		if (scaledBitmap != sourceBitmap)
			BitmapRecycler.recycle(sourceBitmap);
		imageView.setImageBitmap(scaledBitmap);
		this.addView(imageView);

	}

	@Override
	public void setData(Object data) {

	}

	@Override
	public Object getData() {
		return null;
	}

	@Override
	public void load() {
		try {
			// AppConfig.readFromFiles chooses a file path over the context-based stream. Only
			// OutOfMemoryError is caught here.
			if (AppConfig.readFromFiles) {
				this.loadStream(ImageLoader.getInstance().openStream(
						getModel().sourcePath.trim()));
			} else {
				this.loadStream(ImageLoader.getInstance().openStream(
						this.getContext(), getModel().sourcePath.trim()));
			}
		} catch (OutOfMemoryError error) {
			Logger.log("imagecomponents", "load", error.toString());
		}
	}

	public AnimationSet getAnimationSet() {

		return animationSet;
	}

	@Override
	public void activate() {

	}

	@Override
	public void stop() {

	}

	@Override
	public void playAnimation() {
		// loadStream() or load() must have run, or imageView is null. While paused, a call
		// only clears the flag.
		if (model.animations != null && !paused) {
			paused = false;
			this.setVisibility(View.VISIBLE);
			animationHelper = new AnimationLoader(model.animations);
			// Built from the group's current size and position, so it has to be laid out first;
			// before layout both sizes are 0.
			animationSet = animationHelper.buildAnimationSet(getWidth(),
					getHeight(), ScreenScale.screenWidth, ScreenScale.screenHeight, getLeft(),
					getTop());

			// Only the set has this listener, so the end behaviors follow the set, not the wipe.
			animationSet.setAnimationListener(this);

			wipeAnimation = animationHelper.getWipeAnimation();
			try {
				// The image gets the set and the group gets the wipe, both started together.
				imageView.startAnimation(animationSet);
				this.startAnimation(wipeAnimation);
			} catch (Exception e) {
				Log.e("ImageWipeComponent playAimation", "error", e);
			}

		} else {
			paused = false;
		}
	}

	@Override
	public void reset() {
		// Does nothing until a play has built a set.
		if (animationSet != null) {
			animationSet.reset();
			clearAnimation();
			invalidate();

		}
	}

	@Override
	public void hide() {
		this.clearAnimation();
		this.setVisibility(View.GONE);
		BookController.getInstance().runBehaviorsFor(model,
				"BEHAVIOR_ON_HIDE");

	}

	@Override
	public void show() {
		this.setVisibility(View.VISIBLE);
		BookController.getInstance().runBehaviorsFor(model,
				"BEHAVIOR_ON_SHOW");

	}

	@Override
	public void recycle() {
		try {

			if (sourceBitmap != null) {
				sourceBitmap.recycle();
				sourceBitmap = null;
			}
			if (scaledBitmap != null) {
				scaledBitmap.recycle();
				scaledBitmap = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void refresh() {
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// Fires on every end, with no repeat counting; callback must be set.
		callback.onAction();
		BookController.getInstance().runBehaviorsFor(model,
				"BEHAVIOR_ON_ANIMATION_END");

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		BookController.getInstance().runBehaviorsFor(model,
				"BEHAVIOR_ON_ANIMATION_PLAY");
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (imageView != null) {
			// The child fills the group from its own origin, e.g. l 100, r 400 gives width 300.
			imageView.layout(0, 0, r - l, b - t);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// While a sub-page is active, touches go to its gesture detector instead of TouchRouter.
		if (!AppConfig.subPageActive) {
			TouchRouter.getInstance().handleTouch(event);
		} else {
			SubPageManager.getInstance().gestureDetector.onTouchEvent(event);
		}

		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Unlike the frame component, a press here fires mouse-down behaviors.
				BookController.getInstance().runBehaviorsFor(getModel(),
						"BEHAVIOR_ON_MOUSE_DOWN");
				break;
			case MotionEvent.ACTION_UP:
				BookController.getInstance().runBehaviorsFor(getModel(),
						"BEHAVIOR_ON_CLICK");
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_CANCEL:
				break;

			}

			return true;
		} catch (Exception err) {
			Logger.log(this.getClass().toString(), "ontouch", err.toString());
		}
		return false;
	}

	@Override
	public void pause() {
		// Only the next playAnimation() call is skipped; animations already running go on, and
		// resume() leaves the flag set.
		paused = true;
	}

	@Override
	public void resume() {

	}

}
