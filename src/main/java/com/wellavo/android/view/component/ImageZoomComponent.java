/*
 * Shows a zoomable image read from the component's source path and plays the component's animation
 * on it. load opens the stream and loadStream decodes it into the bitmap, retrying at lower
 * resolution if memory runs out. playAnimation builds the animation set, then starts it at once or
 * hands it to a delay timer. onAnimationEnd counts passes and restarts or finishes, reporting to
 * the action callback and the book's behaviors. pause, stopAnimation and recycle change the shared
 * state that the next play or load sees.
 */
package com.wellavo.android.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;

import com.wellavo.android.animation.AnimationLoader;
import com.wellavo.android.book.BookController;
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
import com.wellavo.android.view.component.zoom.ImageViewTouch;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageZoomComponent extends ImageViewTouch	implements Animation.AnimationListener, DataHolder ,Component, Lifecycle {
	/**
	 * Component description; its animations list, position and source path drive playing and
	 * loading.
	 */
	public ComponentData data=null;
	/**
	 * The set built by the latest playAnimation; stopAnimation only acts when it is non-null.
	 */
	public AnimationSet animationSet = null;
	/**
	 * Set by pause and cleared by the next playAnimation, which then returns without playing, so
	 * one pause skips exactly one play.
	 */
	private boolean paused = false;
	Bitmap bitmap=null;
	/**
	 * Timer for the pending delayed start or restart, kept so stopAnimation can cancel it.
	 */
	AnimationDelayTimer delayTimer=null;
	private ActionCallback callback;
	/**
	 * Passes already finished in the current play; onAnimationEnd compares it with the repeat
	 * value.
	 */
	private int repeatCount=0;
	/**
	 * True once a play uses ANIMATION_ROTATEOUT, so the view is set to GONE when the last pass
	 * ends.
	 */
	private boolean hideOnEnd=false;

	public ImageZoomComponent(Context context, ComponentData data) {
		super(context,null);
		setModel(data);
	}	
	
	public ImageZoomComponent(Context context, AttributeSet set){
		super(context,set);
	}

	@Override
	public ComponentData getModel() {
		return data;
	}

	@Override
	public void setModel(ComponentData data) {
		this.data=data;
	}

	@Override
	public void setCallback(ActionCallback callback) {
		this.callback=callback;
	}

	@Override
	public void setLifecycleCallback(LifecycleCallback callback) {
	}

	@Override
	public void loadStream(InputStream inputStream) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		options.inPurgeable = true;
		options.inInputShareable = true;
		options.inTempStorage = new byte[512000];
		// Marked, so that a retry decodes the stream from its start again.
		inputStream = new BufferedInputStream(inputStream);
		// The read limit covers the whole stream, so reset can still rewind after the first decode
		// has consumed any amount of it.
		inputStream.mark(Integer.MAX_VALUE);
		try {
			bitmap = BitmapFactory.decodeStream(inputStream, null, options);
		} catch (Exception e) {
		} catch (OutOfMemoryError e) {
			// retry at half resolution when memory runs out
			options.inSampleSize = 2;
			try {
				inputStream.reset();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			bitmap = BitmapFactory.decodeStream(inputStream, null, options);
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// bitmap still holds its earlier value if decoding threw an exception, and null if the
		// decoder returned none.
		setBitmap(bitmap,true);
	}

	@Override
	public void setData(Object value) {
	}

	@Override
	public Object getData() {
		return null;
	}

	@Override
	public void load() {		
		try {
			// The config flag selects which ImageLoader overload opens the trimmed source path; a
			// decode that runs out of memory twice is logged here instead of thrown.
			if (AppConfig.readFromFiles) {
				loadStream(ImageLoader.getInstance().openStream(getModel().sourcePath.trim()));
			} else {
				loadStream(ImageLoader.getInstance().openStream(getContext(),getModel().sourcePath.trim()));
			}						
		} catch (OutOfMemoryError e) {
			Logger.log("imagecomponents", "load", e.toString());
		}		
	}

	@Override
	public void setComponentAlpha(float scale) {
	}

	@Override
	public void showDocument() {
		
	}

	@Override
	public void reset() {
		
	}
	
	@Override
	public void playAnimation() {
		if (null != data.animations && !paused) {
			paused = false;
		} else {
			paused = false;
			return;
		}
		// Every play counts its own passes.
		repeatCount = 0;
		// The set is sized from the layout params, the screen size and the component's x and y, so
		// the view must already have layout params.
		animationSet = new AnimationLoader(data.animations).buildAnimationSet(getLayoutParams().width, getLayoutParams().height,
				ScreenScale.screenWidth, ScreenScale.screenHeight, data.x, data.y);
		if (null != animationSet) {
			// Only the first animation's type, delay and repeat are read; with no type, no
			// listener is set and nothing starts.
			if (data.animations.get(0).animationType != null && !"".equals(data.animations.get(0).animationType)) {
				animationSet.setAnimationListener(this);
				try {
					if(data.animations.get(0).animationType.equals("ANIMATION_ROTATEOUT")){
						hideOnEnd=true;
					}
					// the delay is given in seconds
					if(Float.valueOf(data.animations.get(0).delay)>0){
						// For example, a delay of "1.5" gives 1500 ms; a value that is not a
						// number throws and is logged below, so nothing starts.
						int delayTime=(int)(Float.valueOf(data.animations.get(0).delay)*1000);
						delayTimer = new AnimationDelayTimer(this,
								delayTime, 100);
						delayTimer.start();
						return;
					} 
					startAnimation(animationSet);					
				} catch (Exception e) {
					Log.e("ImageComponent playAnimation", "ANIMATION_SEESAW", e);
				}
			}
		}
	}
	
	@Override
	public void stopAnimation() {
		if (null != animationSet) {
			try {
				// Detached before cancelling because cancel reports an end, which would otherwise
				// run the repeat count, the callback and the end behaviors.
				animationSet.setAnimationListener(null);
				// A start still waiting out its delay is called off too.
				if (delayTimer != null)
					delayTimer.cancel();
				if (!animationSet.hasEnded()) {
					animationSet.cancel();
					animationSet.reset();
					this.clearAnimation();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.log("df", "dfd", "ffd");
			}
		}
	}

	@Override
	public void hide() {
		this.clearAnimation();
		this.setVisibility(View.GONE);
		BookController.getInstance().runBehaviorsFor(data,"BEHAVIOR_ON_HIDE");
	}

	@Override
	public void show() {
		this.setVisibility(View.VISIBLE);
		BookController.getInstance().runBehaviorsFor(data,"BEHAVIOR_ON_SHOW");
	}

	@Override
	public void pause() {
		paused = true;
	}

	@Override
	public void resume() {

	}

	@Override
	public void recycle() {
		BitmapRecycler.recycle(bitmap);
	}

	public void clearCache() {
		
	}

	@Override
	public void onAnimationEnd(Animation arg0) {
		// a repeat value of 0 loops forever, otherwise the animation runs until the count is reached
		int repeat=Integer.valueOf(data.animations.get(0).repeat);
		if(repeat==0){
			delayTimer = new AnimationDelayTimer(this, 0, 100);
			delayTimer.start();
		}else if(repeat==1 || (repeatCount>=repeat-1)){
		    if(hideOnEnd){
			    this.setVisibility(GONE);	
		    }
		    // callback must have been set through setCallback before the last pass ends.
		    callback.onAction();
			BookController.getInstance().runBehaviorsFor(data,"BEHAVIOR_ON_ANIMATION_END");
		}else{
			repeatCount +=1;
			// Not 0 ms: that restarts the set inside this call, and the set then tells a second end
			// on its next frame.
			delayTimer = new AnimationDelayTimer(this, 1, 100);
			delayTimer.start();	
		}	
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

}
