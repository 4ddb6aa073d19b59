package com.wellavo.android.view.component.moudle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.wellavo.android.book.BookController;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.Logger;
import com.wellavo.android.model.entity.ComponentData;
import com.wellavo.android.model.entity.component.PageListSource;
import com.wellavo.android.resource.image.BitmapRecycler;
import com.wellavo.android.resource.image.ImageLoader;
import com.wellavo.android.view.component.base.Component;
import com.wellavo.android.view.component.base.DataHolder;
import com.wellavo.android.view.component.listener.LifecycleCallback;
import com.wellavo.android.view.widget.ImageListLoader;
import com.wellavo.android.view.widget.image.CommonImageView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * This class animates a collection of <code>View</code>s. You can flip
 * through them by swiping, or call startAutoPlay to have it flip through
 * automatically.
 */
@SuppressWarnings("deprecation")
public class WellavoViewFlipper extends FrameLayout implements DataHolder,Component {
	private static final boolean DEBUG = false;
	/**
	 * Milliseconds between automatic flips unless setInterval changes it.
	 */
	private static final int DEFAULT_INTERVAL = 3000;

	/**
	 * Every scaled bitmap from decodeBitmap is kept here so recycle can free them all.
	 */
	ArrayList bitmaps = new ArrayList();
	ImageListLoader imageListLoader = null;

	Bitmap currentBitmap = null;
	int currentIndex = 0;
	boolean firstShow = true;
	boolean animate = true;

	int interval = DEFAULT_INTERVAL;
	private boolean autoStart = false;
	Animation inAnimation;
	Animation outAnimation;

	boolean playing = false;
	private boolean started = false;
	private boolean windowVisible = false;
	boolean userPresent = true;

	ComponentData model;
	/**
	 * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow; the two must stay
	 * paired, since unregistering a receiver that is not registered throws.
	 */
	private final BroadcastReceiver screenReceiver = new ScreenStateReceiver(
			this);
	final int flipMessage = 1;

	public WellavoViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WellavoViewFlipper(Context context, ComponentData componentData) {
		super(context);

		model = componentData;

		this.setBackgroundColor(Color.TRANSPARENT);
	}

	private Bitmap loadBitmap(final String filePath) {
		final String path = filePath;

		Bitmap bm = null;

		try {

			final boolean isZip=AppConfig.zipMode;

			if (isZip) {

				final InputStream is = ImageLoader.getInstance()
						.openZipStream(path);
				bm = decodeBitmap(is);
			} else {
				InputStream fis = null;
				fis = ImageLoader.getInstance().openStream(getContext(),
						path);
				bm = decodeBitmap(fis);
			}


		} catch (final OutOfMemoryError outofLoad) {
			Logger.log("imagecomponents", "load",
					outofLoad.toString());
		}

		return bm;
	}

	public static Animation inFromRightAnimation() {

		// Each factory returns a new 350 ms animation; 1.0 relative to parent is one full parent
		// width.
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromRight.setDuration(350);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	public static Animation outToLeftAnimation() {
		Animation outtoLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoLeft.setDuration(350);
		outtoLeft.setInterpolator(new AccelerateInterpolator());
		return outtoLeft;
	}

	public static Animation inFromLeftAnimation() {
		Animation inFromLeft = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, -1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		inFromLeft.setDuration(350);
		inFromLeft.setInterpolator(new AccelerateInterpolator());
		return inFromLeft;
	}

	public static Animation outToRightAnimation() {
		Animation outtoRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, +1.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f,
				Animation.RELATIVE_TO_PARENT, 0.0f);
		outtoRight.setDuration(350);
		outtoRight.setInterpolator(new AccelerateInterpolator());
		return outtoRight;
	}

	private void initImageViews() {
		ViewGroup.LayoutParams params=this.getLayoutParams();
		ArrayList list=((PageListSource) model).getImagePaths();
		ArrayList imageViews=new ArrayList();
		// A null or empty list adds no children but imageListLoader is still created.
		if(list!=null&&list.size()>0){
			int len=list.size();
			for(int a=0;a<len;a++){
				CommonImageView imageView=new CommonImageView(getContext());
				// Each child is measured exactly to this view's layout params, so they must be set
				// before load.
				imageView.measure(
						MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY),
						 MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY));
				addView(imageView);
                imageViews.add(imageView);	
			}
		}
		
		// imageListLoader gets the views in list order, so view i shows file i.
		imageListLoader=new ImageListLoader(getContext(), list, imageViews);
	}

	/**
	 * Internal method, called to determine whether the auto-play handler should
	 * be running. Auto-play runs only while the window is visible, auto-play
	 * has been started and the user is present.
	 */
	final void updateAutoPlay() {
		// when true, automatically cycle through child views
		final boolean shouldPlay = windowVisible && started && userPresent;

		// Messages are sent or removed only when the state changes, so repeated calls queue at
		// most one pending flip.
		if (shouldPlay != playing) {
			if (shouldPlay) {
				updateVisibility(currentIndex);
				final Message msg = handler.obtainMessage(flipMessage);
				// The first automatic flip comes one interval after playing starts.
				handler.sendMessageDelayed(msg, interval);
			} else {
				handler.removeMessages(flipMessage);
			}
			playing = shouldPlay;
		}
	}

	/**
	 * Handler for auto-play mode.
	 */
	private final Handler handler = new AutoPlayHandler(this);

	@Override
	public void setComponentAlpha(float alpha) {
	}

	/**
	 * Shows the page at the given index, wrapping around at both ends.
	 * 
	 * @param pageNumber
	 *            the index of the page to show
	 */
	public void showPage(final int pageNumber) {
		this.currentIndex = pageNumber;
		// Any index at or past the end wraps to 0 and any negative index to the last child: with 5
		// children, 5 gives 0 and -1 gives 4.
		if (pageNumber >= this.getChildCount()) {
			this.currentIndex = 0;
		} else if (pageNumber < 0) {
			this.currentIndex = this.getChildCount() - 1;
		}

		// Focus is read before children are hidden, so it can be passed on when the focused child
		// goes GONE.
		final boolean hasFocus = getFocusedChild() != null;
		updateVisibility(currentIndex);
		if (hasFocus) {
			requestFocus(View.FOCUS_FORWARD);
		}

	}

	/**
	 * Loads the animation used for the incoming page from a resource.
	 * 
	 * @param resourceID
	 *            is the animation's resource ID
	 */
	public void setInAnimationResource(Context c, int resourceID) {
		setInAnimation(AnimationUtils.loadAnimation(c, resourceID));
	}

	/**
	 * Set the animation used for the incoming page.
	 * 
	 * @param in
	 *            is the animation of the page being shown.
	 */
	public void setInAnimation(Animation in) {
		inAnimation = in;
	}

	@Override
	public void setModel(ComponentData theModel) {
		model = theModel;
	}

	@Override
	public void setLifecycleCallback(LifecycleCallback callback) {

	}

	@Override
	public void loadStream(InputStream is) {

	}

	@Override
	public void setData(Object obj) {

	}

	/**
	 * Set animation enabled.
	 */
	public void setAnimated(boolean animated) {
		animate = animated;
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// Every new child starts visible; updateVisibility later hides all but the current one.
		child.setVisibility(View.VISIBLE);
	}

	/**
	 * @param is
	 *            the reading stream of image resource.
	 */
	public Bitmap decodeBitmap(InputStream is) {
		BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		decodeOptions.inDither = false;
		decodeOptions.inPurgeable = true;
		decodeOptions.inInputShareable = true;
		// A 32 KB scratch buffer for the decoder.
		decodeOptions.inTempStorage = new byte[32 * 1024];
		// Marked at its start, so that the retry reads the image again from there.
		is = new BufferedInputStream(is);
		is.mark(Integer.MAX_VALUE);
		try {
			
			// The previous source bitmap is freed before the next one is decoded.
			BitmapRecycler.recycle(currentBitmap);

			currentBitmap = BitmapFactory.decodeStream(is, null, decodeOptions);
		} catch (final Exception e) {
		} catch (final OutOfMemoryError osmall) {
			// The retry uses inSampleSize 2, so half the width and height and a quarter of the
			// pixels.
			decodeOptions.inSampleSize = 2;
			
			BitmapRecycler.recycle(currentBitmap);

			try {
				is.reset();
				currentBitmap = BitmapFactory.decodeStream(is, null, decodeOptions);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} finally {
			try {
				// The stream is closed here; callers must not read it afterwards.
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		int width = this.getLayoutParams().width;
		int height = this.getLayoutParams().height;

		// A stream that decodes to no image gives null.
		Bitmap bitmap = currentBitmap == null ? null : Bitmap
				.createScaledBitmap(currentBitmap, width, height, true);
		
		// The source is recycled unless it is the scaled bitmap itself.
		if (bitmap != currentBitmap) {
			BitmapRecycler.recycle(currentBitmap);
		}
		currentBitmap = null;
		
		bitmaps.add(bitmap);

		return bitmap;
	}

	@Override
	public Object getData() {
		return null;
	}

	/**
	 * Shows the child at the target index and hides the others.
	 * 
	 * @param targetIndex
	 */
	void updateVisibility(final int targetIndex) {
		final int count = this.getChildCount();
		for (int index = 0; index < count; index++) {
			final View child = this.getChildAt(index);
			// Animation is skipped only for the first show while animate is false; once firstShow
			// clears, every switch animates.
			boolean applyAnimate = firstShow && !animate ? false : true;

			if (index == targetIndex) {
				// Requires load to have run, since imageListLoader is created there; only the
				// target page is loaded.
				imageListLoader.load(index);
				if (applyAnimate && inAnimation != null) {
					child.startAnimation(inAnimation);
				}
				child.setVisibility(View.VISIBLE);
				firstShow = false;
			} else {
				// Only a child that was showing plays the out animation; the others are hidden at
				// once, and a leftover in animation is cleared.
				if (applyAnimate && outAnimation != null
						&& child.getVisibility() == View.VISIBLE) {
					child.startAnimation(outAnimation);
				} else if (child.getAnimation() == inAnimation) {
					child.clearAnimation();
				}
				child.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Loads the animation used for the outgoing page from a resource.
	 * 
	 * @param resourceID
	 *            is the animation's resource ID
	 */
	public void setOutAnimationResource(Context c, int resourceID) {
		setOutAnimation(AnimationUtils.loadAnimation(c, resourceID));
	}

	public void setOutAnimation(Animation out) {
		outAnimation = out;
	}

	public void setAutoStart(boolean autoStart) {
		this.autoStart = autoStart;
	}

	@Override
	public void load() {
		initImageViews();
	}

	/**
	 * Set the interval of auto-play mode.
	 * 
	 * @param milliseconds
	 *            set how long the interval is.
	 */
	public void setInterval(int milliseconds) {
		interval = milliseconds;
	}

	@Override
	public void activate() {

	}

	@Override
	public void deactivate() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void stop() {

	}

	@Override
	public void play() {

	}

	@Override
	public ComponentData getModel() {
		return model;
	}

	@Override
	public int getBaseline() {
		// currentIndex is used as a child index here.
		return (getCurrentView() != null) ? getCurrentView().getBaseline()
				: super.getBaseline();
	}

	@Override
	public void show() {
		// Page 0 is laid out before the view itself becomes visible.
		this.updateVisibility(0);
		this.setVisibility(View.VISIBLE);
		BookController.getInstance().runBehaviorsFor(model, "BEHAVIOR_ON_SHOW");

	}

	@Override
	public void hide() {
		this.setVisibility(View.GONE);
		BookController.getInstance().runBehaviorsFor(model, "BEHAVIOR_ON_HIDE");

	}

	@Override
	public void recycle(){
		// Every child must be an ImageView and imageListLoader must exist, so recycle needs load to
		// have run first.
		BitmapRecycler.recycle(bitmaps);
		
		for(int a=0;a<this.getChildCount();a++){
			ImageView view=(ImageView)this.getChildAt(a);
			view.setImageBitmap(null);
		}
		imageListLoader.release();
	}
	
	public int getCurrentIndex() {

		return currentIndex;
	}

	/**
	 * Registers the screen receiver and starts auto-play if auto-start is set.
	 */
	@Override
	protected void onAttachedToWindow() {

		super.onAttachedToWindow();

		// Listen for broadcasts related to user-presence
		final IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		getContext().registerReceiver(screenReceiver, filter);

		if (autoStart) {
			startAutoPlay();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// windowVisible is cleared before updateAutoPlay so any pending flip message is removed.
		windowVisible = false;

		getContext().unregisterReceiver(screenReceiver);
		updateAutoPlay();
	}

	/**
	 * Lays out the children and shows the current one again while visible.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (getVisibility() == View.VISIBLE) {
			updateVisibility(currentIndex);
		}
	}

	private float touchX;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchX = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			float endX = event.getX();
			// Moves of 5 pixels or less count as a click and run the click behaviors; a rightward
			// move shows the previous page.
			if (touchX - endX < -5) {// 右滑
				this.setInAnimation(WellavoViewFlipper.inFromLeftAnimation());
				this.setOutAnimation(WellavoViewFlipper.outToRightAnimation());
				showPrevious();

			} else if (touchX - endX > 5) {// 左滑
				this.setInAnimation(WellavoViewFlipper.inFromRightAnimation());
				this.setOutAnimation(WellavoViewFlipper.outToLeftAnimation());
				showNext();
			}else{
				BookController.getInstance().runBehaviorsFor(model, "BEHAVIOR_ON_CLICK");
			}
			break;
		}
		// Returning true for ACTION_DOWN is what lets this view receive the matching ACTION_UP.
		return true;
	}

	/**
	 * Handle window visibility changes: Only turn on auto play when the window
	 * is visible. When it is in background, we don't need auto play.
	 * 
	 * @param visibility
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// Any value but VISIBLE, including INVISIBLE, pauses auto-play.
		windowVisible = (visibility == View.VISIBLE);
		updateAutoPlay();
	}

	/**
	 * Turn to next
	 */
	public void showNext() {
		showPage(currentIndex + 1);
	}

	/**
	 * Turn to previous
	 */
	public void showPrevious() {
		showPage(currentIndex - 1);
	}

	/**
	 * Get the current view
	 */
	public View getCurrentView() {
		return getChildAt(currentIndex);
	}

	/**
	 * Remove all the views in current view group
	 */
	@Override
	public void removeAllViews() {
		super.removeAllViews();
		currentIndex = 0;
		firstShow = true;
	}

	/**
	 * Remove the specified view from its view group
	 * 
	 * @param view
	 */
	@Override
	public void removeView(View view) {
		int index = indexOfChild(view);
		if (index >= 0) {
			removeViewAt(index);
		}
	}

	/**
	 * Remove the specified view from its view group
	 * 
	 * @param i
	 *            the index of specified view
	 */
	@Override
	public void removeViewAt(int i) {
		super.removeViewAt(i);
		final int count = this.getChildCount();
		if (count == 0) {
			currentIndex = 0;
			firstShow = true;
		} else {
			// Past the end shows the last child; if the current child was removed, the one now at
			// that index is shown. With 3 children at index 2, removing 2 shows index 1.
			if (currentIndex >= count) {
				showPage(count - 1);
			} else if (currentIndex == i) {
				showPage(currentIndex);
			}
		}
	}

	/**
	 * Remove the specified view from its view group
	 * 
	 * @param view
	 */
	@Override
	public void removeViewInLayout(View view) {
		// Routed through removeView so the current page is kept valid.
		removeView(view);
	}

	/**
	 * Removes a range of views from their view group.
	 * 
	 * @param start
	 *            The first view to be removed
	 * @param count
	 *            How many views to remove
	 */
	@Override
	public void removeViews(int start, int count) {
		super.removeViews(start, count);
		if (getChildCount() == 0) {
			currentIndex = 0;
			firstShow = true;
		} else if (currentIndex >= start && currentIndex < start + count) {
			showPage(currentIndex);
		}
	}

	@Override
	public void removeViewsInLayout(int start, int count) {
		// Routed through removeViews so the current page is kept valid.
		removeViews(start, count);
	}

	public Animation getInAnimation() {
		return inAnimation;
	}

	public Animation getOutAnimation() {
		return outAnimation;
	}

	public void startAutoPlay() {
		started = true;
		updateAutoPlay();
	}

	public void stopAutoPlay() {
		started = false;
		updateAutoPlay();
	}

	public boolean isAutoPlayStarted() {
		// Reports whether auto-play was requested, not whether a flip is scheduled, which also
		// needs the window to be visible.
		return started;
	}

	public boolean isAutoStart() {
		return autoStart;
	}
}
