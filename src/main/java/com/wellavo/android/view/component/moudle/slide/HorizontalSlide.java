/*
 * Shows a strip of images, decoded from the model's image paths, as equally sized image buttons
 * inside one LinearLayout that this HorizontalScrollView scrolls. load() sizes every item from the
 * model's item size, the screen scale and the view's height, then passes one opened stream per
 * path to loadStream(), which decodes it, keeps the bitmap for recycle() and appends a button.
 * Swipes and play() set scrollDirection and post scrollMessage to scrollHandler, and scrollStep()
 * moves the content one pixel in that direction. Layout params must be set and the model must be a
 * PageListSource before load() runs.
 */
package com.wellavo.android.view.component.moudle.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.wellavo.android.animation.AnimationPlayer;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.ScreenScale;
import com.wellavo.android.book.BookController;
import com.wellavo.android.model.entity.ComponentData;
import com.wellavo.android.model.entity.component.PageListSource;
import com.wellavo.android.resource.image.BitmapRecycler;
import com.wellavo.android.resource.image.ImageLoader;
import com.wellavo.android.view.component.base.Component;
import com.wellavo.android.view.component.base.DataHolder;
import com.wellavo.android.view.component.listener.LifecycleCallback;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class HorizontalSlide extends HorizontalScrollView implements DataHolder,
		Component {

	ComponentData model;

	Context context;

	private int itemWidth;
	private int itemHeight;

	/**
	 * Every decoded bitmap in load order, including nulls from failed decodes; recycle() frees
	 * them.
	 */
	private ArrayList bitmaps = new ArrayList();

	LinearLayout container;

	/**
	 * Shared by all decodes of this instance, so once an OutOfMemoryError sets inSampleSize to 2,
	 * every later image is also decoded at half width and height.
	 */
	BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

	private ArrayList items;

	public static boolean debugFlag = false;

	/**
	 * Static, so a change sets the orientation for every instance loaded afterwards.
	 */
	public static boolean horizontal = true;

	int speed = 90;

	public AnimationSet animation = null;

	@Override
	public void setLifecycleCallback(LifecycleCallback callback) {

	}

	@Override
	public void setModel(ComponentData model) {
		// The cast makes a model that is not a PageListSource fail here with ClassCastException
		// instead of later in load().
		this.model = (PageListSource) model;
	}

	@Override
	public ComponentData getModel() {
		return model;
	}

	@Override
	public void load() {
		this.itemWidth = ((PageListSource) model).getItemWidth();
		this.itemHeight = ((PageListSource) model).getItemHeight();

		// The compound *= with a float scale truncates back to int. Example: a 200x100 item at
		// scale 1.5 becomes 300x150, and with a view height of 300 the aspect step below gives
		// width (300/150)*300 = 600 and height 300.
		if (AppConfig.separateScales) {
			this.itemWidth *= ScreenScale.scaleX;
			this.itemHeight *= ScreenScale.scaleY;
		} else {
			this.itemWidth *= ScreenScale.scale;
			this.itemHeight *= ScreenScale.scale;
		}

		// keep the item's aspect ratio while fitting it to the view's height
		itemWidth = (int) (((double) itemWidth / itemHeight) * getLayoutParams().height);
		itemHeight = getLayoutParams().height;

		// With no paths the method returns before the container is added, so the view stays empty.
		if (((PageListSource) model).getImagePaths() == null
				|| ((PageListSource) model).getImagePaths().size() <= 0)
			return;

		items = ((PageListSource) model).getImagePaths();

		LayoutParams pUser = new LayoutParams(getLayoutParams().width,
				getLayoutParams().height);
		// Each path yields exactly one button through loadStream(), in list order; readFromFiles
		// picks whether the path is opened from files or through the context.
		for (int i = 0; i < items.size(); i++) {
			if (AppConfig.readFromFiles) {
				loadStream(ImageLoader.getInstance().openStream((String) items.get(i)));
			} else {
				loadStream(ImageLoader.getInstance().openStream(getContext(), (String) items.get(i)));
			}
		}

		if (horizontal)
			container.setOrientation(LinearLayout.HORIZONTAL);
		else
			container.setOrientation(LinearLayout.VERTICAL);

		// One item width per image, e.g. 4 images of width 600 give a 2400 px strip for the scroll
		// view to cross.
		int containerWidth = itemWidth * items.size();

		container.measure(
				MeasureSpec.makeMeasureSpec(containerWidth,
						MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(pUser.height, MeasureSpec.EXACTLY));

		container.setBackgroundColor(Color.RED);
		// The container's layout params use this view's own width, while it was measured at the
		// full strip width above.
		addView(container, pUser);

	}

	@Override
	public void setComponentAlpha(float value) {

	}

	@Override
	public void setData(Object data) {

	}

	@Override
	public void loadStream(InputStream stream) {

		// On any Exception the bitmap stays null but is still stored and wrapped in a button, so
		// the button count matches the path count.
		Bitmap bitmap = null;
		// Marked at its start, so that the retry reads the image again from there.
		stream = new BufferedInputStream(stream);
		stream.mark(Integer.MAX_VALUE);
		try {
			bitmap = BitmapFactory.decodeStream(
					stream, null, decodeOptions);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError err) {
			// The retry decodes at half width and half height, a quarter of the pixels.
			decodeOptions.inSampleSize = 2;
			BitmapRecycler.recycle((Bitmap) null);
			try {
				stream.reset();
				bitmap = BitmapFactory.decodeStream(
						stream, null, decodeOptions);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} finally {
			try {
				// Closed in every case, including after the retry.
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		bitmaps.add(bitmap);

		BitmapDrawable background = new BitmapDrawable(bitmap);
		ImageButton button = new ImageButton(context);
		button.setBackgroundDrawable(background);
		// Measured at this view's height while the layout params use itemHeight; load() sets the
		// two equal.
		button.measure(MeasureSpec.makeMeasureSpec(this.itemWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
				getLayoutParams().height, MeasureSpec.EXACTLY));
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				itemWidth, itemHeight);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		container.addView(button, layoutParams);

		// Each button gets its own listener that holds this slide.
		button.setOnClickListener(new SlideClickListener(this));
	}

	@Override
	public Object getData() {
		return null;
	}

	@Override
	public void stop() {

	}

	@Override
	public void pause() {

	}

	@Override
	public void recycle() {

		// After this the container is null, so load() and loadStream() cannot run again on this
		// instance.
		if (bitmaps != null)
			BitmapRecycler.recycle(bitmaps);

		if (container != null) {
			container.removeAllViews();
			container = null;
		}

		// Also detaches the container itself from this scroll view.
		this.removeAllViews();
		System.gc();
	}

	@Override
	public void playAnimation() {

		new AnimationPlayer().playAnimation(model.animations, this, getModel().x, getModel().y);
	}

	@Override
	public void resume() {

	}

	@Override
	public void stopAnimation() {

	}

	@Override
	public void show() {
		setVisibility(View.VISIBLE);
		// Runs the model's behaviors for this event after the visibility change; INVISIBLE keeps
		// the view's space in its parent.
		BookController.getInstance().runBehaviorsFor(model, "BEHAVIOR_ON_SHOW");
	}

	@Override
	public void hide() {
		setVisibility(View.INVISIBLE);
		BookController.getInstance().runBehaviorsFor(model, "BEHAVIOR_ON_HIDE");
	}

	@Override
	public void play() {
		// Always starts scrolling toward the end (positive x).
		scrollDirection = 1;
		scrollHandler.sendEmptyMessage(scrollMessage);
	}
	
	/**
	 * Leaves model and items unset, so setModel() must come before load().
	 */
	public HorizontalSlide(Context context) {
		super(context);
		this.context = context;
		container = new LinearLayout(context);
	}

	public HorizontalSlide(Context context, ComponentData model) {
		super(context);
		this.context = context;
		// Stored without the PageListSource cast that setModel() applies.
		this.model = model;

		container = new LinearLayout(context);
		items = new ArrayList();
		setHorizontalScrollBarEnabled(false);
	}

	/**
	 * 0 means no touch-down recorded, so a real down at x = 0 looks the same as none; ACTION_DOWN
	 * overwrites it anyway.
	 */
	private float touchDownX = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// If the gesture's down was missed, the first event seen stands in as its start.
		if (touchDownX == 0) {
			touchDownX = event.getX();
		}

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = event.getX();
			break;
		case MotionEvent.ACTION_UP:

			float currentX = event.getX();

			// A finger moving right (down 100, up 300, difference -200) sets -1, toward the start;
			// moving left (down 300, up 100, difference 200) sets 1, toward the end; no movement
			// leaves direction and queue unchanged.
			if ((touchDownX - currentX) < 0.0) {
				// Clearing pending messages first keeps at most one queued scroll message.
				scrollHandler.removeMessages(scrollMessage);
				scrollDirection = -1;
				scrollHandler.sendEmptyMessage(scrollMessage);
			} else if ((touchDownX - currentX) > 0.0) {
				scrollHandler.removeMessages(scrollMessage);
				scrollDirection = 1;
				scrollHandler.sendEmptyMessage(scrollMessage);
			}

			touchDownX = 0;
			break;
		}

		// Always passed on to the super, so normal dragging and flinging still take place.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * Only its sign matters to scrollStep(): negative, zero or positive.
	 */
	int scrollDirection = 0;
	/**
	 * The message code posted to and removed from scrollHandler.
	 */
	int scrollMessage = 0;
	int pageIndex = 0;

	private final Handler scrollHandler = new SlideHandler(this);

	// moves the content one pixel in the current scroll direction
	final void scrollStep() {
		if (scrollDirection < 0) {
			smoothScrollBy(-1, 0);
		} else if (scrollDirection > 0) {
			smoothScrollBy(1, 0);
		}
	}

}
