/*
 * Shows one page at a time from the model's image path list and flips between pages on horizontal
 * swipes. load reads the list and shows page 0. switchPage moves currentIndex forward or back with
 * wrap-around and decodes that page, scaled to this view's layout size. onTouchEvent spots a swipe
 * of more than 20 pixels, sets forward and flinging, and sends flipMessage to the FlipHandler
 * built around this view; stop clears flinging. loadBitmap and decodeBitmap form a separate stream
 * path that decodes and scales one image.
 */
package com.wellavo.android.view.component.moudle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.wellavo.android.book.BookController;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.Logger;
import com.wellavo.android.model.entity.ComponentData;
import com.wellavo.android.model.entity.component.PageListSource;
import com.wellavo.android.resource.image.BitmapRecycler;
import com.wellavo.android.resource.image.ImageLoader;
import com.wellavo.android.view.component.base.Component;
import com.wellavo.android.view.component.listener.LifecycleCallback;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Wellavo3DViewFlipper extends ImageView implements Component {
	/**
	 * Set by load; showImage and switchPage need it to be non-null.
	 */
	ArrayList imageList=null;
	Bitmap currentBitmap = null;
	/**
	 * switchPage keeps this within 0 to size-1.
	 */
	int currentIndex = 0;
	boolean swiped = false;
    /**
     * True after a drag to the right of more than 20 pixels, false after a drag to the left.
     */
    boolean forward=true;
    /**
     * While true, a new swipe sends no further flipMessage; stop or a tap clears it.
     */
    boolean flinging=false;
    int pageDelay=100;

	 ComponentData model;
	private final Handler handler;
	
	public Bitmap loadBitmap(final String filePath) {
		final String path = filePath;

		Bitmap bm = null;

		try {
			
			// AppConfig.zipMode chooses between the zip stream and the plain stream from
			// ImageLoader.
			final boolean isZip=AppConfig.zipMode;

			if (isZip) {

				final InputStream is = ImageLoader.getInstance().openZipStream(
						path);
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

	/**
	 * Leaves model null, so setModel must run before load.
	 */
	public Wellavo3DViewFlipper(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		handler = new FlipHandler(
				 this);
	}

	public Wellavo3DViewFlipper(final Context context,
			final ComponentData componentData) {
		super(context);
		handler = new FlipHandler(
				 this);
		model = componentData;

		this.setBackgroundColor(Color.TRANSPARENT);
	}


	@Override
	public void setComponentAlpha(final float alpha) {

	}

	public void showImage(final int index) {
		// Each page is decoded and scaled to this view's layout params, so they must be set before
		// load or any flip.
		Bitmap bm=BitmapRecycler.decodeScaled(getContext(),(String)imageList.get(index), getLayoutParams().width, getLayoutParams().height);
		setImageBitmap(bm);
		
	}

	@Override
	public void setModel(final ComponentData theModel) {
		model = theModel;
	}

	@Override
	public void setLifecycleCallback(final LifecycleCallback callback) {

	}

	@Override
	public ComponentData getModel() {
		return model;
	}

	@Override
	public Object getData() {
		return null;
	}

	/**
	 * Only getItems and setItems use items; load and paging use imageList.
	 */
	private ArrayList items;
	@Override
	public void load() {
		// The model must be a PageListSource; load then shows the first file.
		imageList = ((PageListSource) model).getImagePaths();
		int p = 0;
		if (imageList != null) {
			p= imageList.size();
		}
		// An empty list shows nothing.
		if (p > 0) {
			showImage(0);
		}

	}

	@Override
	public void activate() {

	}

	@Override
	public void deactivate() {

	}

	@Override
	public void setData(final Object obj) {

	}

	@Override
	public void resume() {

	}

	@Override
	public void loadStream(final InputStream is) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void stop() {
		flinging=false;
	}

	@Override
	public void play() {

	}


	@Override
	public void show() {
		this.setVisibility(View.VISIBLE);
		BookController.getInstance().runBehaviorsFor(model, "BEHAVIOR_ON_SHOW");
	}

	@Override
	public void hide() {
		this.setVisibility(View.GONE);
		BookController.getInstance().runBehaviorsFor(model, "BEHAVIOR_ON_HIDE");
	}

	/**
	 * Needs load to have run with a non-empty list. Example with 3 pages: next from 2 wraps to 0,
	 * and previous from 0 wraps to 2.
	 */
	public void switchPage(boolean next) {
		if(next){
			if(currentIndex<(imageList.size()-1)){
				currentIndex++;
				showImage(currentIndex);
			}else{
				currentIndex=0;
				showImage(currentIndex);
			}
		}else{
			if(currentIndex==0){
				currentIndex=imageList.size()-1;
			}else{
				currentIndex--;
			}
			showImage(currentIndex);
		}
		
		// postInvalidate only schedules a redraw, so this may also be called from a thread other
		// than the UI thread.
		this.postInvalidate();
	}



	public Bitmap decodeBitmap(InputStream is){
		// New options each call, so the half-size retry affects only this decode; ARGB_4444 stores
		// 2 bytes per pixel.
		BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
		decodeOptions.inDither = false;
		decodeOptions.inPurgeable = true;
		decodeOptions.inInputShareable = true;
		decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_4444;
		// Marked at its start, so that the retry reads the image again from there.
		is = new BufferedInputStream(is);
		is.mark(Integer.MAX_VALUE);
		try {
			currentBitmap = BitmapFactory.decodeStream(is, null,
					decodeOptions);
		} catch (final Exception e) {
		} catch (final OutOfMemoryError osmall) {
			decodeOptions.inSampleSize = 2;
			try {
				is.reset();
				currentBitmap = BitmapFactory.decodeStream(is, null,
						decodeOptions);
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

		
        // Layout params must hold exact sizes; createScaledBitmap rejects zero or negative sizes
        // and returns the source itself when it already has that size.
        int width = getLayoutParams().width;
        int height = getLayoutParams().height;

		// A stream that decodes to no image gives null.
		Bitmap bitmap = currentBitmap == null ? null : Bitmap.createScaledBitmap(currentBitmap, width, height, true);
		if(currentBitmap!=null&&currentBitmap!=bitmap){
			// The unscaled source is recycled once the scaled copy exists, unless it is that copy.
			currentBitmap.recycle();
		    currentBitmap = null;
		}

		return bitmap;
	}
	
	private float touchDownX;
	final int flipMessage = 1;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(event.getAction()){	
		case MotionEvent.ACTION_DOWN:
			touchDownX=event.getX();
			break;		
		case MotionEvent.ACTION_UP:
			float endX=event.getX();
			// Example: down at 100 and up at 130 gives -30, a rightward drag, so forward is true.
			// Up at 90 gives 10, inside ±20, so it counts as a tap.
			if(touchDownX-endX<-20){
				forward=true;
				swiped=true;
			}else if(touchDownX-endX>20){
				forward=false;
				swiped=true;
			}else{
				swiped=false;
				flinging=false;
			}
			if(swiped){
				// Only a swipe made while flinging is false sends a message; later swipes just
				// update forward.
				if(!flinging){
					flinging=true;
					handler.sendEmptyMessage(flipMessage);
				}
			}				
			
			break;
		}
		// Consuming every event, ACTION_DOWN included, is what makes the view receive the matching
		// ACTION_UP.
		return true;
	}

	/**
	 * @return the items
	 */
	public ArrayList getItems() {
		return items;
	}

	/**
	 * @param items the items to set
	 */
	public void setItems(ArrayList items) {
		this.items = items;
	}
	
	
}
