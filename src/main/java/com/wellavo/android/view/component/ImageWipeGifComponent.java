/*
 * Wraps one ImageGifComponent in a ViewGroup. load() creates the child with the same model and
 * callback, adds it at the layout-param size and loads its frames. activate(), stop() and
 * recycle() pass straight to the child. playAnimation() starts the model-built AnimationSet on the
 * child and the loader's wipe animation on the group. onAnimationEnd() counts passes against the
 * first animation's repeat value and either replays or fires the end behaviors.
 */
package com.wellavo.android.view.component;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.wellavo.android.animation.AnimationLoader;
import com.wellavo.android.book.BookController;
import com.wellavo.android.common.ScreenScale;
import com.wellavo.android.model.entity.ComponentData;
import com.wellavo.android.view.component.base.Component;
import com.wellavo.android.view.component.base.DataHolder;
import com.wellavo.android.view.component.listener.ActionCallback;
import com.wellavo.android.view.component.listener.LifecycleCallback;

import java.io.InputStream;

/**
 * Same wrapper as ImageWipeComponent, but the child is an ImageGifComponent created in load().
 */
public class ImageWipeGifComponent extends ViewGroup implements
		Animation.AnimationListener, DataHolder, Component, Lifecycle {

	/**
	 * Null until load(), so activate() and stop() need load() first.
	 */
	private ImageGifComponent gifComponent = null;
	public ComponentData model = null;
	public AnimationSet animationSet = null;
	private AnimationLoader animationHelper = null;
	private ActionCallback callback;
	private Animation wipeAnimation = null;
	private boolean paused = false;

	public ImageWipeGifComponent(final Context context) {
		super(context);
	}

	public ImageWipeGifComponent(final Context context, final ComponentData model) {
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

	}

	@Override
	public void setData(Object data) {

	}

	@Override
	public Object getData() {
		return null;
	}

	// load() must have run. Each call restarts the child's frames.
	@Override
	public void activate() {
		gifComponent.activate();
	}

	public AnimationSet getAnimationSet() {

		return animationSet;
	}

	/**
	 * Layout params must be set before load(). Each call adds a new child.
	 */
	@Override
	public void load() {
		gifComponent = new ImageGifComponent(this.getContext(), model);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(getLayoutParams().width,getLayoutParams().height);
		
		// The blue background shows through wherever a frame is transparent or missing.
		gifComponent.setBackgroundColor(Color.BLUE);
		// Added before load() so the child has layout params when its frames are decoded and
		// scaled.
		this.addView(gifComponent, params);
		// The callback is copied at load time, so setCallback() must come first; a later call does
		// not reach the child.
		gifComponent.setCallback(callback);
		gifComponent.load();
		
		int left = model.x;
		int top = model.y;
		int right = left+getLayoutParams().width;
		int bottom = top+getLayoutParams().height;
		// Called directly with the model position, but onLayout() uses only the sizes, e.g. x 100
		// and width 300 lay the child out at 0 to 300.
		onLayout(true, left, top, right, bottom);
	}

	@Override
	public void stop() {
		gifComponent.stop();
	}

	@Override
	public void playAnimation() {
		// load() must have run, or gifComponent is null. While paused, a call only clears the
		// flag.
		if (model.animations != null && !paused) {
			paused = false;
			this.setVisibility(View.VISIBLE);
			animationHelper = new AnimationLoader(model.animations);
			// Built from the group's current size and position, so the group has to be laid out
			// first.
			animationSet = animationHelper.buildAnimationSet(getWidth(),
					getHeight(), ScreenScale.screenWidth, ScreenScale.screenHeight, getLeft(),
					getTop());

			animationSet.setAnimationListener(this);

			wipeAnimation = animationHelper.getWipeAnimation();
			try {
				// The child gets the set and the group gets the wipe, both started together.
				gifComponent.startAnimation(animationSet);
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
		if(gifComponent != null){
			gifComponent.recycle();
		}
	}

	@Override
	public void refresh() {
	}

	/**
	 * Counts the passes of a play; reset when the last one ends.
	 */
	private int playCount = 0;
	@Override
	public void onAnimationEnd(Animation animation) {
		playCount++;
		int repeat = Integer.valueOf(this.model.animations.get(0).repeat);
		// Repeat 0 replays on every end and never fires the end behaviors.
		if(repeat == 0){
			this.playAnimation();
			return;
		}else if (repeat == 1) {
			
		}else if (repeat > 1) {
			// For repeat above 1, end behaviors fire and return once playCount reaches repeat,
			// e.g. on the third end for repeat 3.
			if (playCount == repeat) {
				// Reset so the next play counts from zero.
				playCount = 0;
				callback.onAction();
				BookController.getInstance().runBehaviorsFor(model,"BEHAVIOR_ON_ANIMATION_END");
				
				return ;
			}else {
				// The replay builds a new set; while paused it only clears the flag, which ends
				// the chain.
				this.playAnimation();
				return;
			}
		}
		callback.onAction();
		BookController.getInstance().runBehaviorsFor(model,"BEHAVIOR_ON_ANIMATION_END");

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
		if (gifComponent != null) {
			// The child fills the group from its own origin.
			gifComponent.layout(0, 0, r - l, b - t);
		}
	}

	@Override
	public void pause() {
		// Blocks the next playAnimation() call, including a replay from onAnimationEnd().
		paused = true;
	}

	@Override
	public void resume() {

	}

}
