/*
 * Shows the model's image paths as a scrolling row or column of image buttons. load puts a
 * LinearLayout container inside this view, sets its orientation from the static horizontal flag
 * and posts one CatalogItemTask per path. loadStream turns one image stream into a button: it
 * decodes the image, scales it to this view's layout size, appends it to the container and gives
 * it a CatalogClickListener. release empties the container and drops it, and most other Component
 * methods do nothing.
 */
package com.wellavo.android.view.component.moudle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.wellavo.android.model.entity.ComponentData;
import com.wellavo.android.model.entity.component.PageListSource;
import com.wellavo.android.view.component.base.Component;
import com.wellavo.android.view.component.listener.LifecycleCallback;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CatalogModel extends HorizontalScrollView implements Component {

	LinearLayout container;
	Context context;
	/**
	 * These options are shared by every loadStream call on this instance, so once an out-of-memory
	 * retry sets inSampleSize to 2, every later decode here is sampled too.
	 */
	BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	/**
	 * Both flags are static, so they apply to every instance at once; horizontal is read in load.
	 */
	public static boolean debugMode = false;
	public static boolean horizontal = true;
	private ArrayList items;
	ComponentData model;

	public CatalogModel(Context context, ComponentData componentData) {
		super(context);
		this.context = context;
		container = new LinearLayout(context);
		model = componentData;
		// load iterates items, so load needs an instance made with this constructor.
		items = ((PageListSource) componentData).getImagePaths();
	}

	/**
	 * Leaves model and items null; setModel sets model but never items.
	 */
	public CatalogModel(Context context) {
		super(context);
		this.context = context;
		container = new LinearLayout(context);
	}

	@Override
	public void setComponentAlpha(float alpha) {

	}

	@Override
	public void setModel(ComponentData theModel) {
		model = theModel;
	}

	@Override
	public void setLifecycleCallback(LifecycleCallback callback) {

	}

	@Override
	public ComponentData getModel() {
		return model;
	}

	@Override
	public Object getData() {
		return null;
	}

	@Override
	public void load() {
		android.widget.FrameLayout.LayoutParams viewParams = new android.widget.FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// load must run once and before release: after the first call the container already has a
		// parent, and release sets container to null.
		addView(container, viewParams);
		if(horizontal){
			container.setOrientation(LinearLayout.HORIZONTAL);
		}else{
			container.setOrientation(LinearLayout.VERTICAL);
		}
		// Each item is posted to the view's message queue, so items load after load returns, in
		// list order, each with its index.
		for (int a = 0; a < items.size(); a++) {
			this.post(new CatalogItemTask(this,(String)items.get(a),a));
		}

	}

	@Override
	public void activate() {

	}

	@Override
	public void deactivate() {

	}

	@Override
	public void setData(Object obj) {

	}

	@Override
	public void resume() {

	}

	@Override
	public void loadStream(InputStream is) {
		Bitmap bm = null;
		// Marked at its start, so that the retry reads the image again from there.
		is = new BufferedInputStream(is);
		is.mark(Integer.MAX_VALUE);
		try {
			bm = BitmapFactory.decodeStream(is, null, decodeOptions);
		} catch (Exception exception) {
			exception.printStackTrace();
		} catch (OutOfMemoryError outofSampleLoad) {
			// The retry keeps every second pixel in each direction, a quarter of the pixels; if
			// reset fails, bm stays null and no button is added.
			decodeOptions.inSampleSize = 2;
			try {
				// reset goes back to the mark; the mark limit of Integer.MAX_VALUE lets the buffer
				// keep every byte the first decode read.
				is.reset();
				bm = BitmapFactory.decodeStream(is, null, decodeOptions);
			} catch (IOException e) {
				e.printStackTrace();
			}
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// A stream that decodes to no image adds no button.
		if (bm == null) {
			return;
		}

		// Exact pixel sizes must be set on this view first, because createScaledBitmap rejects a
		// width or height of zero or less, such as MATCH_PARENT's -1.
		Bitmap bitmap = Bitmap.createScaledBitmap(bm, getLayoutParams().width,
				getLayoutParams().height, true);
		BitmapDrawable db = new BitmapDrawable(bitmap);

		ImageButton imageView = new ImageButton(context);
		imageView.setBackgroundDrawable(db);
		// Buttons appear in the order loadStream is called.
		container.addView(imageView);

		imageView.setOnClickListener(new CatalogClickListener(this));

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

	/**
	 * After release, container is null, so load and loadStream must not run on this instance
	 * again.
	 */
	public void release() {
		if (container != null) {
			container.removeAllViews();
			container = null;
		}
		removeAllViews();
	}

	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

}
