/*
 * Shows the model's images as a vertical column of image buttons inside this ScrollView. load()
 * takes the item width from this view's layout width and the item height from the model, scales
 * both to the screen, and splits the image paths into thirds: it decodes and adds buttons only for
 * the first third, and keeps the middle and last thirds as path lists in middleItems and
 * bottomItems. loadStream() turns one stream into a button with a touch listener, and recycle()
 * frees bitmaps from both loadStream() and decodeBitmap().
 */
package com.wellavo.android.view.component.moudle.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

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

public class HorizontalSlideClickThree extends ScrollView implements DataHolder,
		Component {

	ComponentData model;

	Context context;

	private int itemWidth;
	private int itemHeight;
	ImageButton button;
	
	/**
	 * Shared by all decodes here, so once an OutOfMemoryError sets inSampleSize to 2, later images
	 * stay at half size.
	 */
	BitmapFactory.Options decodeOptions=new BitmapFactory.Options();
	ArrayList loadedBitmaps = new ArrayList();
	private ArrayList bitmaps = new ArrayList();
	LinearLayout container;
	
	/**
	 * Filled by splitItems(), which appends on each call.
	 */
	ArrayList bottomItems = new ArrayList();
	ArrayList middleItems = new ArrayList();
	private ArrayList items;

	public static boolean debugFlag = false;

	public static boolean horizontal = true;
	
	@Override
	public void setLifecycleCallback(LifecycleCallback callback) {

	}

	@Override
	public void setModel(ComponentData model) {
		this.model = (PageListSource) model;
	}

	@Override
	public ComponentData getModel() {
		return model;
	}

	@Override
	public void load() {

		// The layout width is scaled like the model's height, e.g. a 400 px layout width at scale
		// 1.5 gives 600.
		itemWidth = getLayoutParams().width;
		this.itemHeight = ((PageListSource) model).getItemHeight();

		if (AppConfig.separateScales) {
			this.itemWidth *= ScreenScale.scaleX;
			this.itemHeight *= ScreenScale.scaleY;
		} else {
			this.itemWidth *= ScreenScale.scale;
			this.itemHeight *= ScreenScale.scale;
		}

		// With no paths the method returns before splitItems() and addView() run.
		if (((PageListSource) model).getImagePaths() == null
				|| ((PageListSource) model).getImagePaths().size() <= 0)
			return;

		items = ((PageListSource) model).getImagePaths();

		LayoutParams pUser = new LayoutParams(getLayoutParams().width,
				getLayoutParams().height);
		
		// 计算总个数和每行个数
		int count = items.size();
		// Example: 10 paths give loadCount 3, so only paths 0 to 2 get buttons; fewer than 3 paths
		// load none.
		int loadCount = count / 3;
		
		// Because splitItems() appends, calling load() a second time would duplicate the middle
		// and bottom lists.
		splitItems();
		
		for (int i = 0; i < loadCount; i++) {
			if (AppConfig.readFromFiles) {
				loadStream(ImageLoader.getInstance().openStream((String) items.get(i)));
			} else {
				loadStream(ImageLoader.getInstance().openStream(getContext(), (String) items.get(i)));
			}
		}

		container.setOrientation(LinearLayout.VERTICAL);
		// The multiply comes before the integer division, e.g. itemHeight 150 and 10 paths give
		// 150*10/2 = 750.
		int containerHeight=this.itemHeight * items.size()/2;
		container.measure(
				MeasureSpec.makeMeasureSpec(pUser.width,
						MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(containerHeight, MeasureSpec.EXACTLY));
		
		addView(container, pUser);

	}

	@Override
	public void setComponentAlpha(float value) {

	}

	@Override
	public void setData(Object data) {

	}

	
	/**
	 * Always opens the path through the context, whatever readFromFiles says; on OutOfMemoryError
	 * it opens a new stream and retries at half size, and the result, null included, goes to
	 * bitmaps.
	 */
	private Bitmap decodeBitmap(String imageUrl){
		Bitmap bitmap=null;
		try {
			  bitmap = BitmapFactory.decodeStream(
		    		  ImageLoader.getInstance().openStream(getContext(), imageUrl), null, decodeOptions);
		    	} catch (Exception e) {
		    		e.printStackTrace();
		    	} catch (OutOfMemoryError err) {
		    		decodeOptions.inSampleSize = 2;
		    		bitmap = BitmapFactory.decodeStream(
		    				ImageLoader.getInstance().openStream(getContext(), imageUrl), null, decodeOptions);
		    	}
		
		bitmaps.add(bitmap);
		
		return bitmap;
	}
	
	@Override
	public void loadStream(InputStream stream) {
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
	    		decodeOptions.inSampleSize = 2;
	    		try {
	    			stream.reset();
	    			bitmap = BitmapFactory.decodeStream(
	    			        stream, null, decodeOptions);
	    		} catch (IOException e) {
	    			e.printStackTrace();
	    		}
	    	} finally {
	    		try {
	    			stream.close();
	    		} catch (IOException e) {
	    			e.printStackTrace();
	    		}
	    	}
    	
    	// loadedBitmaps holds bitmaps from loadStream, while bitmaps holds those from decodeBitmap.
    	// recycle() frees both lists.
    	loadedBitmaps.add(bitmap);
    	
    	BitmapDrawable background = new BitmapDrawable(bitmap);
		ImageButton button = new ImageButton(context);
		button.setBackgroundDrawable(background);
		// Measured at this view's height while the layout params below use itemHeight.
		button.measure(MeasureSpec.makeMeasureSpec(this.itemWidth,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(
						getLayoutParams().height, MeasureSpec.EXACTLY));
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				itemWidth, itemHeight);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		container.addView(button, layoutParams);

		// A touch listener rather than the click listener that HorizontalSlide uses.
		button.setOnTouchListener(new SlideTouchListener(this));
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

	
	private void splitItems(){
		// 计算总个数和每行个数
		int count = items.size();
		// Example: 10 paths give 3 per third, so middle takes 3 to 5 and bottom takes 6 to 9;
		// bottom takes the remainder, so with 2 paths middle is empty and bottom gets both.
		int averageInRow = count/ 3;
		int itemSize=items.size();
		
		for(int i=averageInRow;i<averageInRow*2;i++)
			middleItems.add((String)items.get(i));
		
		for(int i=averageInRow*2;i<itemSize;i++)
			bottomItems.add((String)items.get(i));

	}
	
	@Override
	public void recycle() {

		if (bitmaps != null)
			BitmapRecycler.recycle(bitmaps);
		
		if (loadedBitmaps != null)
			BitmapRecycler.recycle(loadedBitmaps);
		
		if (container != null) {
			container.removeAllViews();
			container = null;
		}

		this.removeAllViews();
		System.gc();
	}

	@Override
	public void playAnimation() {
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
		BookController.getInstance().runBehaviorsFor(model, "BEHAVIOR_ON_SHOW");
	}

	@Override
	public void hide() {
		// GONE also frees the view's space in its parent, unlike INVISIBLE.
		setVisibility(View.GONE);
		BookController.getInstance().runBehaviorsFor(model, "BEHAVIOR_ON_HIDE");
	}

	@Override
	public void play() {
	}
	
	/**
	 * Leaves items null and the model unset, so setModel() must come before load().
	 */
	public HorizontalSlideClickThree(Context context) {
		super(context);
		this.context = context;
		container = new LinearLayout(context);
	}

	public HorizontalSlideClickThree(Context context, ComponentData model) {
		super(context);
		this.context = context;
		this.model = model;

		container = new LinearLayout(context);
		items = new ArrayList();
		setVerticalScrollBarEnabled(false);
	}

	/**
	 * 0 means no touch-down recorded; ACTION_DOWN overwrites it.
	 */
	private float touchDownY = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// If the gesture's down was missed, the first event's y stands in as its start.
		if (touchDownY == 0) {
			touchDownY = event.getY();
		}

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			touchDownY = event.getY();
			break;
		}

		// Always passed on to the super, so normal vertical scrolling still takes place.
		return super.onTouchEvent(event);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	int pageIndex = 0;
}
