/*
 * Shows a sequence of images one at a time and steps through them with horizontal swipes. load()
 * reads the paths from the model, which must be a PageListSource, and shows the first. A swipe
 * right moves currentIndex back one and a swipe left moves it forward, clamped to the ends. Each
 * step only updates the index and posts showMessage; HorFlipperHandler then calls showImage, which
 * recycles the old bitmap and decodes the new one at the view's layout size. hide and show switch
 * visibility and run the model's matching behaviors.
 */
package com.wellavo.android.view.component.moudle.imageseq;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.wellavo.android.model.entity.ComponentData;
import com.wellavo.android.model.entity.component.PageListSource;
import com.wellavo.android.book.BookController;
import com.wellavo.android.resource.image.BitmapRecycler;
import com.wellavo.android.view.component.base.Component;
import com.wellavo.android.view.component.base.DataHolder;
import com.wellavo.android.view.component.listener.LifecycleCallback;

import java.io.InputStream;
import java.util.ArrayList;

public class Wellavo3DViewHorFlipper extends ImageView implements Component,
		DataHolder {
	private ArrayList pageList;
	private float touchStartX; //记录手指按下时的横坐标。
	private int count;
	/**
	 * Read by HorFlipperHandler when it handles a message, so it must hold the target index before
	 * one is sent.
	 */
	int currentIndex = 0;
	ArrayList images = null;
	Bitmap currentBitmap = null;
	/**
	 * The message code that is both sent and matched; it stays 0.
	 */
	int showMessage = 0;

	/**
	 * Leaves model null until setModel, and load needs it.
	 */
	public Wellavo3DViewHorFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Wellavo3DViewHorFlipper(Context context, ComponentData model) {
		super(context);
		this.model = model;
		super.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public ComponentData getModel() {
		return model;
	}

	/**
	 * Created while the view is built, so messages are handled on the constructing thread's
	 * looper.
	 */
	Handler handler = new HorFlipperHandler(this);
	@Override
	public void setComponentAlpha(float progress) {
	}

	public void showImage(int index) {
		if (currentBitmap != null && !currentBitmap.isRecycled()) {
			currentBitmap.recycle();
			currentBitmap = null;
		}
		// Layout params must be set before this, as their width and height give the decoded size.
		currentBitmap = BitmapRecycler.decodeScaled(this.getContext(), (String) this.images.get(index), this.getLayoutParams().width, this.getLayoutParams().height);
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

	@Override
	public Object getData() {
		return null;
	}

	@Override
	public void load() {
		this.images = ((PageListSource) model).getImagePaths();
		// count bounds the steps: with 3 images, currentIndex runs from 0 to 2.
		count = this.images.size();
		currentIndex = 0;
		showImage(currentIndex);
	}

	public void showNext() {
		if (currentIndex != count - 1) {
			currentIndex += 1;
			// Two quick calls from index 0 before the first message is handled send two messages
			// that both show index 2.
			handler.sendEmptyMessage(showMessage);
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
			currentIndex -= 1;
			handler.sendEmptyMessage(showMessage);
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
				// The start X is kept for the whole gesture; its UP is compared against it, so a
				// drag shows one image.
				touchStartX = event.getX();
				break;
			//用户抬起动作
			case MotionEvent.ACTION_UP:
				//	向右滑动					
				if (touchStartX < event.getX()) {
					//	展示上一项			
					showPrevious();
					//	向左滑动			
				} else if (touchStartX > event.getX()) {
					//	展示下一项			
					showNext();
				}
				break;
		}
		// Every event is consumed, so the UP after a DOWN reaches this view; an UP at the DOWN's X
		// changes nothing.
		return true;
	}

	@Override
	public void recycle() {
		// The view lets go of the bitmap before it is recycled, so it does not draw a recycled
		// one.
		this.setImageBitmap(null);
		BitmapRecycler.recycle(this.currentBitmap);
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}
}
