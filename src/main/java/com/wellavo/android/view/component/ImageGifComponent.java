/*
 * Shows a frame-by-frame image and, separately, plays a model-built view animation. load() decodes
 * every frame path of the ImageData model into scaled bitmaps. activate() starts frame messages on
 * a new FrameHandler, and nextFrame() steps a cyclic index that stops after one pass unless
 * looping. playAnimation() either hands the AnimationSet to an AnimationSequencer or starts it
 * itself; onAnimationEnd() counts passes against the repeat value and moves the view to its
 * translated place at the end. Drags move the view within the screen when the model has spot
 * behaviors, and callback must be set before frames or animations end.
 */
package com.wellavo.android.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.wellavo.android.animation.AnimationLoader;
import com.wellavo.android.animation.AnimationSequencer;
import com.wellavo.android.book.BookController;
import com.wellavo.android.book.TouchRouter;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.Logger;
import com.wellavo.android.common.ScreenScale;
import com.wellavo.android.data.model.BehaviorData;
import com.wellavo.android.model.entity.ComponentData;
import com.wellavo.android.model.entity.ImageData;
import com.wellavo.android.resource.image.BitmapRecycler;
import com.wellavo.android.resource.image.ImageLoader;
import com.wellavo.android.view.component.base.Component;
import com.wellavo.android.view.component.base.DataHolder;
import com.wellavo.android.view.component.base.Pausable;
import com.wellavo.android.view.component.listener.ActionCallback;
import com.wellavo.android.view.component.listener.LifecycleCallback;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class ImageGifComponent extends ImageView implements Animation.AnimationListener, DataHolder, Component, Pausable,Lifecycle{
	private boolean paused=false;
	public ComponentData model=null;
	public AnimationSet animationSet=null;
	/**
	 * Per-frame time: the model duration split evenly over the frames, e.g. 1000 over 4 frames
	 * gives 250. It stays the raw duration when that is 0 or less.
	 */
	int frameTime=0;
	/**
	 * Index of the next frame nextFrame() shows.
	 */
	private int frameIndex=0;
	private boolean looping=false;
	/**
	 * Decoded frames in framePaths order. An entry is null where decodeBitmap() failed, and
	 * setting it shows no image.
	 */
	private ArrayList frameBitmaps ;
	private ArrayList framePaths = new ArrayList();
	/**
	 * Unscaled result of the latest decodeBitmap() call, so it refers to the most recent frame
	 * only.
	 */
	Bitmap decodedBitmap=null;
	float zoom=0;
	float alphaValue=0;
	private float translateX, translateY;
	/**
	 * Set once a spot behavior is found, so the behavior scan in moveWithTouch() stops repeating.
	 */
	boolean hasSpotBehavior = false;
	Component spotTarget = null;
	/**
	 * Raw screen coordinates of the previous touch event, the base for each drag delta.
	 */
	int lastTouchX, lastTouchY;
	/**
	 * These two flags make each enter or out spot event fire once per crossing rather than on
	 * every move.
	 */
	boolean outSpotFired = false;
	boolean enterSpotFired = false;
	private ActionCallback callback;
	private final int layerIndex=1;
	private int frameCounter = 0;
	private Handler frameHandler;
	DelayTimer delayTimer = null;
	/**
	 * Ends of the current play seen by onAnimationEnd(); playAnimation() resets it.
	 */
	private int playCount = 0;
	
	/**
	 * Set when the first animation is a rotate-out, so the final end hides the view.
	 */
	private boolean hideOnEnd = false;
	
	/**
	 * Cleared by stop() and pause(), set by activate() and resume().
	 */
	boolean running = true;
	
	public ImageGifComponent(Context context) {
		super(context);
	}

	public ImageGifComponent(Context context, ComponentData model) {
		super(context);
		setModel(model);
		
		// The model must be an ImageData, or this cast throws.
		looping=((ImageData)this.model).isLoop();
	}
	
	/**
	 * Drags the view by the finger's movement, kept inside the screen, and runs enter or out spot
	 * behaviors when its bounds start or stop overlapping the spot target.
	 */
	private void moveWithTouch(MotionEvent event) {
		// While no spot behavior has been found, the behaviors are scanned again on every move.
		if (!hasSpotBehavior) {

			try {
				if (model.behaviors != null && model.behaviors.size() != 0) {

					for (BehaviorData actionData : model.behaviors) {
						if (actionData.eventName.equals("BEHAVIOR_ON_OUT_SPOT")
								|| actionData.eventName.equals("BEHAVIOR_ON_ENTER_SPOT")) {
							// With several spot behaviors the last one's target wins; the page may
							// return null, which skips the overlap test below.
							spotTarget = BookController.getInstance().getCurrentPage().findComponent(actionData.targetId);
							hasSpotBehavior = true;

						}
					}
				}
			} catch (Exception e) {
				Logger.log("Container", "runBehavior", e.toString());
			}
		}

		if (hasSpotBehavior) {
			int xDistance = (int) event.getRawX() - lastTouchX;
			int yDistance = (int) event.getRawY() - lastTouchY;
			int x0 = getLeft() + xDistance;
			int y0 = getTop() + yDistance;
			int x1 = getRight() + xDistance;
			int y1 = getBottom() + yDistance;
			// Clamps keep the full width on screen, e.g. width 100, screen 800, x0 750: x1 850 is
			// over 800, so x1 becomes 800 and x0 700.
			if (x0 < 0) {
				x0 = 0;
				x1 = x0 + getWidth();
			}
			if (x1 > ScreenScale.screenWidth) {
				x1 = ScreenScale.screenWidth;
				x0 = x1 - getWidth();
			}
			if (y0 < 0) {
				y0 = 0;
				y1 = y0 + getHeight();
			}
			if (y1 > ScreenScale.screenHeight) {
				y1 = ScreenScale.screenHeight;
				y0 = y1 - getHeight();
			}

			layout(x0, y0, x1, y1);
			lastTouchX = (int) event.getRawX();
			lastTouchY = (int) event.getRawY();

			// Read after layout(), so it holds the clamped position.
			Rect rectDraggedPicture = new Rect(getLeft(), getTop(), getRight(),
					getBottom());
			if (spotTarget != null) {
				// The spot's rectangle comes from the target's model position and layout-param
				// size, not its current layout.
				Rect rectSpot = new Rect(spotTarget.getModel().x,
						spotTarget.getModel().y, spotTarget.getModel().x
								+ ((View) spotTarget).getLayoutParams().width,
						spotTarget.getModel().y
								+ ((View) spotTarget).getLayoutParams().height);

				if (rectDraggedPicture.intersect(rectSpot)) {
					outSpotFired = false;
					if (!enterSpotFired) {
						BookController.getInstance().runBehaviorsFor(model,
								"BEHAVIOR_ON_ENTER_SPOT");
						enterSpotFired = true;
					}
				} else {
					enterSpotFired = false;
					if (!outSpotFired) {
						BookController.getInstance().runBehaviorsFor(
								model,
								"BEHAVIOR_ON_OUT_SPOT");
						outSpotFired = true;
					}
				}
			}
			// The model keeps the dragged position, so later animations start from it.
			model.x = x0;
			model.y = y0;
		}

	}
	

	/**
	 * Decodes one frame, scales it to the layout-param size and recycles the unscaled decode, and
	 * closes the stream. The result is the scaled frame, or null when it cannot be decoded.
	 * Missing layout params end in the outer catch and are only logged.
	 */
	private Bitmap decodeBitmap(InputStream in){
		// Marked, so that a retry decodes the stream from its start again.
		InputStream inputStream = new BufferedInputStream(in);
		inputStream.mark(Integer.MAX_VALUE);
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inDither = false;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			opts.inTempStorage = new byte[32 * 1024];
			try {
				decodedBitmap = BitmapFactory.decodeStream(inputStream, null,
						opts);
			} catch (Exception e2) {
				e2.printStackTrace();
			} catch (OutOfMemoryError oom) {
				// The retry decodes at half width and height, a quarter of the pixels; a second
				// OutOfMemoryError reaches the outer catch.
				opts.inSampleSize = 2;
				inputStream.reset();
				decodedBitmap = BitmapFactory.decodeStream(inputStream, null,opts);
			}
			int w = this.getLayoutParams().width;
			int h = this.getLayoutParams().height;

			if (decodedBitmap != null) {
				bitmap = Bitmap.createScaledBitmap(decodedBitmap, w, h, true);
				
				// A decode already at the size comes back as the scaled frame itself.
				if (bitmap != decodedBitmap)
					BitmapRecycler.recycle(decodedBitmap);
			}
		} catch (Exception e1) {
			Logger.log("ImageGifComponent","setThisBitmap",e1.toString());
		} catch (OutOfMemoryError e) {
			Logger.log("ImageGifComponent","setThisBitmap",e.toString());
		} finally {
			try {
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * Decodes every frame into frameBitmaps and shows the first one right away. framePaths must not
	 * be empty: get(0) throws, and a positive duration would divide by zero.
	 */
	private void loadFrames() {
		ImageData modelData = (ImageData) this.model;
		frameBitmaps=new ArrayList();
		
		// Model duration is read before it is split per frame below.
		frameTime = modelData.getDuration();
		
		
		framePaths = modelData.getFramePaths();
		
		// Only a positive duration is divided, so a zero duration never meets an empty path list
		// here.
		if(frameTime > 0){
			frameTime = frameTime / framePaths.size();
		}
		
		// AppConfig.readFromFiles picks the file-path stream over the context-based one for each
		// frame.
		for (Object path : framePaths) {
			frameBitmaps.add(decodeBitmap(AppConfig.readFromFiles ? ImageLoader.getInstance().openStream((String) path)
					: ImageLoader.getInstance().openStream(getContext(), (String) path)));
		}
		setImageBitmap((Bitmap) frameBitmaps.get(0));
	}

	/**
	 * frameIndex cycles through the frames (3 frames: 0, 1, 2, 0). frameCounter counts frames
	 * shown since activate().
	 */
	final void nextFrame() {
		frameCounter++;
		// Without looping, one full pass stops the frame handler and fires the callback and
		// ANIMATION_END. The callback must be set by then.
		if(!looping && frameCounter >= framePaths.size()){
			stop();
			frameCounter = 0;
			callback.onAction();
			BookController.getInstance().runBehaviorsFor(model,"BEHAVIOR_ON_ANIMATION_END");
		}
		if(framePaths != null && framePaths.size() > 0){
			setImageBitmap((Bitmap) frameBitmaps.get(frameIndex));
			if(frameIndex == framePaths.size()-1){
				frameIndex = 0;
			}else{
				frameIndex ++;
			}
			
		}
	}

	@Override
	public ComponentData getModel() {
		return model;
	}

	@Override
	public void setComponentAlpha(float var1) {
		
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
	public void loadStream(InputStream is) {
		
	}

	@Override
	public void setData(Object data) {
		
	}

	/**
	 * Overrides the loop flag the model constructor read.
	 */
	public void setLooping(boolean l) {
		this.looping=l;
	}

	@Override
	public Object getData() {
		return null;
	}
	
	@Override
	public void load(){
		loadFrames();
	}
	
	public float getTranslateX() {
		return translateX;
	}

	/**
	 * Resets both counters so every activate() begins at the first frame.
	 */
	@Override
	public void activate() {
		running = true;
		frameIndex = 0;
		frameCounter = 0;
		// Each call makes a new handler; stop() and resume() act only on the current one.
		frameHandler = new FrameHandler(this);
		// Message what 1 is the one stop() and resume() remove.
		frameHandler.sendEmptyMessage(1);
	}

	@Override
	public void stop() {
		running = false;
		if(delayTimer != null){
			delayTimer.cancel();
		}
		if (frameHandler != null) {
			// Pending frame messages are dropped, and the null makes resume() skip the restart.
			frameHandler.removeMessages(1);
			frameHandler = null;
		}
	}

	public float getTranslateY() {
		return translateY;
	}

	@Override
	public void playAnimation() {
		// While paused, a call only clears the flag and starts nothing.
		if (model.animations != null && !paused) {
			paused=false;
			// Every play counts its own passes.
			playCount = 0;
			// The set is built from the layout-param size, the screen size and the model position.
			AnimationLoader animationHelper=new AnimationLoader(model.animations);
			
			animationSet = animationHelper.buildAnimationSet(
					this.getLayoutParams().width,this.getLayoutParams().height,ScreenScale.screenWidth,ScreenScale.screenHeight,model.x,model.y);
			
			// In the sequencer path no listener is set on the set, so onAnimationEnd() does not
			// run for it; the sequencer reports through onCycleEnd().
			if (animationHelper.getCatmullRom()) {
					AnimationSequencer livelyAnimation = new AnimationSequencer();
				
				livelyAnimation.setAnimationSet(animationSet);
				livelyAnimation.setOffsetX(animationHelper.moveX);
				livelyAnimation.setOffsetY(animationHelper.moveY);
				// Delay is in seconds and becomes milliseconds, e.g. 0.5 gives 500.
				if(Float.valueOf(model.animations.get(0).delay) > 0){
					livelyAnimation.setDelay((int)(Float.valueOf(model.animations.get(0).delay) * 1000));
				}
				// The sequencer gets repeat plus one, e.g. repeat 2 gives 3.
				livelyAnimation.setRepeatCount(Integer.valueOf(model.animations.get(0).repeat) + 1);
				livelyAnimation.playOn(this);
	        }else{
				// Kept for onAnimationEnd(), which moves the real layout by these offsets.
				translateX = animationHelper.moveX;
				translateY = animationHelper.moveY;
			if (animationSet!=null) {
				animationSet.setAnimationListener(this);
				

				// With no animation type the set is never started.
				if (model.animations.get(0).animationType != null) {
					//if is rotate out,hide this view
					if(model.animations.get(0).animationType.equals("ANIMATION_ROTATEOUT")){
						hideOnEnd = true;
					}
					try {
						// With a positive delay the set is not started here; a DelayTimer gets the
						// delay in ms, e.g. 1.5 gives 1500.
						if(Float.valueOf(model.animations.get(0).delay) > 0){
							int delay = (int) (Float.valueOf(model.animations.get(0).delay) * 1000);
							delayTimer = new DelayTimer(this, delay, 100);
							delayTimer.start();
						}else{
							startAnimation(animationSet);
						}
					} catch (Exception e) {
						Log.e("ImageComponent playAnimation", "playAnimation",e);
					}
				}
			}
		  }
		} else {
			paused=false;
		}

	}

	@Override
	public void reset() {
	
	}

	@Override
	public void hide() {

		// Clears any running animation before the view goes GONE and the hide behaviors run.
		clearAnimation();
		setVisibility(View.GONE);
		BookController.getInstance().runBehaviorsFor(model,
				"BEHAVIOR_ON_HIDE");

	}

	@Override
	public void show() {
		setVisibility(View.VISIBLE);
		BookController.getInstance().runBehaviorsFor(model,
				"BEHAVIOR_ON_SHOW");

	}

	@Override
	public void recycle() {
		// The bitmap is detached from the view before the frames are recycled.
		setImageBitmap(null);
		BitmapRecycler.recycle(decodedBitmap);
		
		if(frameBitmaps != null && frameBitmaps.size() > 0){
			BitmapRecycler.recycle(frameBitmaps);
			// Nulled so a second recycle() skips the list.
			frameBitmaps = null;
		}
	}

	@Override
	public void refresh() {
		callback.onAction();
	}

	// Told by the AnimationSequencer at the end of each pass of the sequence.
	@Override
	public void onCycleEnd() {
		callback.onAction();
	}

	public void fireClick() {

		BookController.getInstance().runBehaviorsFor(model,
				"BEHAVIOR_ON_CLICK");

	}
	
	public boolean isLooping(){
		return this.looping;
	}
	
	@Override
	public void onAnimationEnd(Animation animation) {
		playCount++;
		// Repeat comes from the first animation only.
		int count = Integer.valueOf(model.animations.get(0).repeat);
		// Repeat 0 never reaches the end steps; each end makes a new DelayTimer with no delay.
		if (count == 0) {
			delayTimer = new DelayTimer(this, 0, 100);
			delayTimer.start();
		}else {
			// Repeat 1 goes straight to the final steps. Larger values restart the set until
			// playCount reaches repeat, e.g. on the third end for repeat 3. Not 0 ms: that restarts
			// the set inside this call, and the set then tells a second end on its next frame.
			if(count != 1 && playCount < count){
				delayTimer = new DelayTimer(this, 1, 100);
				delayTimer.start();
				return ;
			}
			if (hideOnEnd) {
				setVisibility(View.GONE);
			}
			// The animation only moved the drawing, so the view is laid out where it ended, e.g.
			// model.x 100, translateX 50, width 200 gives left 150, right 350. The model keeps the
			// new place.
			if (translateX != 0 || translateY != 0) {
				Log.i("ImageGifComponent onAnimationEnd","Location translate.........");
				setAnimation(new TranslateAnimation(0, 0, 0, 0));
				float width = this.getLayoutParams().width;
				float height = this.getLayoutParams().height;
				
				float left = model.x+translateX;
				float top = model.y+translateY;
				float right = width+(model.x+translateX);
				float bottom = height+(model.y+translateY);
				model.x = (int)left;
				model.y = (int)top;
				layout((int)left, (int)top, (int)right, (int)bottom);
			}
			
			callback.onAction();
			BookController.getInstance().runBehaviorsFor(model, "BEHAVIOR_ON_ANIMATION_END");
		}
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
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event goes to TouchRouter before this view's own handling.
		TouchRouter.getInstance().handleTouch(event);
		try {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:{
				lastTouchX = (int) event.getRawX();
				lastTouchY = (int) event.getRawY();
				break;
			}
			case MotionEvent.ACTION_UP:
				// Lifting the finger fires click behaviors, after a drag as well.
				BookController.getInstance().runBehaviorsFor(getModel(),
						"BEHAVIOR_ON_CLICK");
				break;
			case MotionEvent.ACTION_MOVE: {
				moveWithTouch(event);

				break;
			}
			case MotionEvent.ACTION_CANCEL:
				break;

			}

			// Every event is consumed; false comes only when the handling throws.
			return true;
		} catch (Exception err) {
			Logger.log(this.getClass().toString(), "ontouch", err.toString());
		}
		return false;
	}

	@Override
	public void pause() {
		this.running = false;
		paused=true;
	}

	@Override
	public void resume() {
		this.running = true;
		// The frame chain stopped at pause(): restart it.
		if (frameHandler != null) {
			frameHandler.removeMessages(1);
			frameHandler.sendEmptyMessage(1);
		}
	}

}
