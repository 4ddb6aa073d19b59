package com.wellavo.android.view.component.moudle.imageseq;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.wellavo.android.model.entity.ComponentData;
import com.wellavo.android.model.entity.component.PageListSource;
import com.wellavo.android.book.BookController;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.Logger;
import com.wellavo.android.resource.image.BitmapRecycler;
import com.wellavo.android.resource.image.ImageLoader;
import com.wellavo.android.view.component.base.Component;
import com.wellavo.android.view.component.base.DataHolder;
import com.wellavo.android.view.component.listener.LifecycleCallback;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * ImageView that pages through images vertically; a downward drag shows the next one.
 */
public class Wellavo3DViewVerFlipper extends ImageView implements Component,
		DataHolder {
	private ArrayList pageList;
	private float touchStartY; //记录手指按下时的纵坐标。
	private int count;
	int currentIndex = 0;
	private Bitmap currentBitmap = null;
	ArrayList images = null;
	Bitmap sourceBitmap = null;
	Handler handler = new VerFlipperHandler(this);

	/**
	 * Returns a bitmap scaled to the view size, or null after an OutOfMemoryError or when the image
	 * cannot be decoded.
	 */
	public Bitmap loadBitmap(String path) {
		Bitmap tempBitmap = null;
		try {
			if (AppConfig.readFromFiles)
				tempBitmap = decodeBitmap(ImageLoader.getInstance().openStream(path));
			else
				tempBitmap = decodeBitmap(ImageLoader.getInstance().openStream(this.getContext(), path));
		} catch (OutOfMemoryError e) {
			Logger.log("imagecomponents", "load", e.toString());
		}
		return tempBitmap;
	}

	public Wellavo3DViewVerFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Wellavo3DViewVerFlipper(Context context, ComponentData model) {
		super(context);
		this.model = model;
		super.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public ComponentData getModel() {
		return model;
	}

	@Override
	public void setComponentAlpha(float progress) {
	}

	public void showImage(int position) {
		// Out-of-range positions are ignored. Before load(), count is 0, so every position is
		// ignored.
		if (position < 0 || position > count - 1) {
			return;
		}
		if (position == 13){
			System.out.println();
		}
		Log.d("dssdfdsfdsfdsf==========", position + "");
		Log.d("dssdfdsfdsfdsf==========", images.size() + "");
		// Recycles the old bitmap before decoding, so only one is held; the view lets go of it
		// first, as it keeps none when the new one cannot be decoded.
		this.setImageBitmap(null);
		BitmapRecycler.recycle(currentBitmap);
		currentBitmap = BitmapRecycler.decodeScaled(this.getContext(), (String) this.images.get(position), this.getLayoutParams().width, this.getLayoutParams().height);
		if (currentBitmap != null)
			this.setImageBitmap(currentBitmap);
	}
	ComponentData model;

	@Override
	public void setModel(ComponentData dataModel) {
		this.model = dataModel;

	}

	@Override
	public void setLifecycleCallback(LifecycleCallback opeationCallback) {

	}

	@Override
	public void loadStream(InputStream stream) {

	}

	@Override
	public void setData(Object data) {

	}

	public void setPageList(ArrayList pageList) {
		this.pageList = pageList;
	}

	/**
	 * ARGB_4444 uses 2 bytes per pixel instead of 4: a 1000x1000 image takes 2 MB, not 4 MB. On
	 * OutOfMemoryError it retries at inSampleSize 2, a quarter of the pixels, from the stream's
	 * start. The source is recycled after scaling unless it already has the view's size. Closes the
	 * stream; null when no image is decoded.
	 */
	public Bitmap decodeBitmap(InputStream is) {
		// Marked at its start, so that the retry reads the image again from there.
		is = new BufferedInputStream(is);
		is.mark(Integer.MAX_VALUE);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inPreferredConfig = Bitmap.Config.ARGB_4444;
		try {
			BitmapRecycler.recycle(sourceBitmap);
			sourceBitmap = BitmapFactory.decodeStream(is, null, options);

		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
			BitmapFactory.Options optionsSecond = new BitmapFactory.Options();
			optionsSecond.inDither = false;
			optionsSecond.inPurgeable = true;
			optionsSecond.inInputShareable = true;
			optionsSecond.inPreferredConfig = Bitmap.Config.ARGB_4444;
			optionsSecond.inSampleSize = 2;
			try {
				is.reset();
				sourceBitmap = BitmapFactory.decodeStream(is, null, optionsSecond);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (sourceBitmap == null || sourceBitmap.isRecycled())
			return null;
		int width = this.getLayoutParams().width;
		int height = this.getLayoutParams().height;
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(sourceBitmap, width, height, true);
		if (scaledBitmap != sourceBitmap)
			BitmapRecycler.recycle(sourceBitmap);
		return scaledBitmap;
	}
	@Override
	public Object getData() {
		return null;
	}

	@Override
	public void load() {
		this.images = ((PageListSource) model).getImagePaths();
		// The model must be a PageListSource.
		count = this.images.size();
		currentIndex = 0;
		showImage(currentIndex);
	}

	public void showNext() {
		if (currentIndex == 19) {
			System.out.println();
		}
		if (currentIndex != count - 1) {
			Message msg = handler.obtainMessage();
			// msg.what carries the new index, so the handler shows the index chosen at send time.
			msg.what = ++currentIndex;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void play() {

	}

	@Override
	public void stop() {

	}

	public void showPrevious() {
		if (currentIndex != 0) {
			Message msg = handler.obtainMessage();
			msg.what = --currentIndex;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void stopAnimation() {

	}

	@Override
	public void playAnimation() {

	}

	@Override
	public void hide() {
		this.setVisibility(View.GONE);
		BookController.getInstance().runBehaviorsFor(this.model,
				"BEHAVIOR_ON_HIDE");
	}

	@Override
	public void show() {
		this.setVisibility(View.VISIBLE);
		BookController.getInstance().runBehaviorsFor(this.model,
				"BEHAVIOR_ON_SHOW");
	}

	public ArrayList getPageList() {
		return pageList;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//根据动作来执行代码
		switch (event.getAction()) {
			//用户按下动作	
			case MotionEvent.ACTION_DOWN:
				// The start Y is kept for the whole gesture; its UP is compared against it, so a
				// drag shows one image.
				touchStartY = event.getY();
				break;
			//用户抬起动作
			case MotionEvent.ACTION_UP:
				//	向下滑动					
				if (touchStartY < event.getY()) {
					//	展示下一项			
					showNext();
					//	向上滑动			
				} else if (touchStartY > event.getY()) {
					//	展示上一项			
					showPrevious();

				}
				break;
		}

		return true;
	}

	@Override
	public void recycle() {
		// Detaches the bitmap first so the view does not draw it after it is recycled.
		this.setImageBitmap(null);
		BitmapRecycler.recycle(currentBitmap);
		BitmapRecycler.recycle(sourceBitmap);
	}
	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}
}
