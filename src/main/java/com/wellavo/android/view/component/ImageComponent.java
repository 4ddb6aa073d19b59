/*
 * Shows one page element's image, can animate it, and lets the user drag it. load and refresh open
 * the element's source through ImageLoader. loadStream decodes it, scales it and rotates it when
 * needed, then displays it. playAnimation builds an AnimationSet from the element's animation
 * entries and either hands it to an AnimationSequencer or runs it with this view as listener;
 * onAnimationEnd then handles repeats, writes the move into the element and fires page behaviors.
 * Touches are passed to the page or subpage gesture handling first, then drag the view inside the
 * screen and store the new position in the element. The element must be set before loading,
 * playing, showing or touching, since each of those reads it.
 */
package com.wellavo.android.view.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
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
import com.wellavo.android.resource.image.BitmapRecycler;
import com.wellavo.android.resource.image.ImageLoader;
import com.wellavo.android.view.component.base.Component;
import com.wellavo.android.view.component.base.DataHolder;
import com.wellavo.android.view.component.base.Pausable;
import com.wellavo.android.view.component.listener.ActionCallback;
import com.wellavo.android.view.component.listener.LifecycleCallback;
import com.wellavo.android.view.subpage.SubPageManager;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Displays an image element of a book page.
 */
public class ImageComponent extends ImageView implements Animation.AnimationListener, Component, DataHolder, Pausable, Lifecycle {
    

	/**
	 * The model this view renders. Loading, animation, touch and behavior calls read it, and
	 * dragging and a finished one-pass move write its x and y.
	 */
	public ComponentData element = null;

	/**
	 * The set built by the latest playAnimation; stopAnimation cancels it.
	 */
	public AnimationSet animationSet = null;

	Bitmap originalBitmap = null;

	/**
	 * Null means nothing is loaded yet, so playAnimation and show call load. After a rotated load
	 * it stays non-null, so no reload happens.
	 */
	Bitmap scaledBitmap = null;

	/**
	 * Set by pause. The next playAnimation clears it and returns without playing.
	 */
	private boolean paused = false;

	/**
	 * The bitmap shown when element.rotation is not zero.
	 */
	Bitmap rotatedBitmap = null;

	float scaleFactor = 0f;

	float pivotScale = 0f;

	private ActionCallback callback;

	/**
	 * Net move reported by AnimationLoader for a direct play. onAnimationEnd adds it to the
	 * element position when repeat is 1.
	 */
	private float translateX;
	private float translateY;

	/**
	 * Once true, the behavior scan in dragWithBehavior is skipped on later moves.
	 */
	boolean hasSpotBehavior = false;
	DataHolder spotTarget = null;
	/**
	 * inSpot and outOfSpot make the enter and out behaviors fire once per crossing, not on every
	 * move.
	 */
	boolean outOfSpot = false;
	boolean inSpot = false;
	/**
	 * Set when the first animation entry is ANIMATION_ROTATEOUT; the view is hidden when the
	 * animation ends.
	 */
	private boolean rotateOut = false;
    /**
     * Set only when a fade-in made a hidden view visible; the animation is cleared when it ends.
     */
    private boolean fadeIn = false;

	private Object componentTag;
	
	/**
	 * The latest timer, kept so stopAnimation can cancel a delayed start or restart.
	 */
	DelayTimer delayTimer = null;
	/**
	 * How many restarts the current play has made; playAnimation sets it back to 0.
	 */
	private int repeatCount = 0;

	public ImageComponent(Context context) {

		super(context);

	}

	/**
	 * Only stores the model. Nothing is decoded until refresh, show or playAnimation.
	 */
	public ImageComponent(Context context, ComponentData element) {
		super(context);

		this.setModel(element);
	}

	/**
	 * Returns true for every event, so the check in onTouchEvent also passes for rotated elements.
	 */
	private boolean acceptTouch(MotionEvent event) {
		return true;
	}

	/**
	 * On a move, looks for enter-spot or out-spot behaviors and finds their target on the current
	 * page. If several match, the last one wins. Without such a behavior the view does not move.
	 * Exceptions from the scan are only logged.
	 */
	private void dragWithBehavior(MotionEvent event) {
		if (!hasSpotBehavior) {
			try {
				if (element.behaviors != null && element.behaviors.size() != 0) {
					for (BehaviorData acon : element.behaviors) {
						if (acon.eventName.equals("BEHAVIOR_ON_OUT_SPOT") || acon.eventName.equals("BEHAVIOR_ON_ENTER_SPOT")) {
							spotTarget = BookController.getInstance().getCurrentPage().findComponent(acon.targetId);
							hasSpotBehavior = true;
						}
					}
				}
			} catch (Exception e) {
				Logger.log("Container", "runBehavior", e.toString());
			}

		}

		if (hasSpotBehavior) {
			// Raw coordinates are screen-relative; move by the delta since the last event.
			int offsetX = (int) event.getRawX() - lastTouchX;
			int offsetY = (int) event.getRawY() - lastTouchY;

			int new_l = getLeft() + offsetX;
			int new_t = getTop() + offsetY;
			int new_r = getRight() + offsetX;
			int new_b = getBottom() + offsetY;

			// Each clamp moves both edges and keeps the width. Example: width 200 on a 1080
			// screen, new right edge 1150 becomes 1080 and left becomes 880.
			if (new_l < 0) {
				new_l = 0;

				new_r = getWidth();
			}
			if (new_r > ScreenScale.screenWidth) {
				new_r = ScreenScale.screenWidth;

				new_l = new_r - getWidth();
			}

			if (new_t < 0) {
				new_t = 0;

				new_b = getHeight();
			}

			if (new_b > ScreenScale.screenHeight) {
				new_b = ScreenScale.screenHeight;

				new_t = new_b - getHeight();
			}
			layout(new_l, new_t, new_r, new_b);

			lastTouchX = (int) event.getRawX();
			lastTouchY = (int) event.getRawY();

			if (spotTarget != null) {
				Rect elementRect = new Rect(getLeft(), getTop(), getRight(), getBottom());
				// The spot area comes from the target's model position and layout-param size, not
				// from its current on-screen bounds.
				Rect spotRect = new Rect(spotTarget.getModel().x, spotTarget.getModel().y, spotTarget.getModel().x + ((View) spotTarget).getLayoutParams().width, spotTarget.getModel().y + ((View) spotTarget).getLayoutParams().height);

				// Rect.intersect overwrites elementRect, which is not used afterwards.
				if (elementRect.intersect(spotRect)) {
					outOfSpot = false;
					if (!inSpot) {
						BookController.getInstance().runBehaviorsFor(element, "BEHAVIOR_ON_ENTER_SPOT");
						inSpot = true;
					}

				} else {
					inSpot = false;
					if (!outOfSpot) {
						BookController.getInstance().runBehaviorsFor(element, "BEHAVIOR_ON_OUT_SPOT");
						outOfSpot = true;
					}
				}
			}

			// Stored so that later loads, animations and the end of an animation start from the
			// dragged place.
			element.x = new_l;
			element.y = new_t;
		}

	}

	/**
	 * Same delta move and screen clamp as dragWithBehavior, with no spot tracking.
	 */
	private void dragFreely(MotionEvent event) {
		// Raw coordinates are screen-relative; move by the delta since the last event.
		int offsetX = (int) event.getRawX() - lastTouchX;
		int offsetY = (int) event.getRawY() - lastTouchY;

		int new_l = getLeft() + offsetX;
		int new_t = getTop() + offsetY;
		int new_r = getRight() + offsetX;
		int new_b = getBottom() + offsetY;

		if (new_l < 0) {
			new_l = 0;

			new_r = getWidth();
		}
		if (new_r > ScreenScale.screenWidth) {
			new_r = ScreenScale.screenWidth;

			new_l = new_r - getWidth();
		}

		if (new_t < 0) {
			new_t = 0;

			new_b = getHeight();
		}

		if (new_b > ScreenScale.screenHeight) {
			new_b = ScreenScale.screenHeight;

			new_t = new_b - getHeight();
		}

		layout(new_l, new_t, new_r, new_b);

		lastTouchX = (int) event.getRawX();
		lastTouchY = (int) event.getRawY();

		element.x = new_l;
		element.y = new_t;
	}

	/**
	 * Raw screen coordinates of the last down or move. ACTION_DOWN sets them, so the first move is
	 * measured from the press point.
	 */
	int lastTouchX;

	int lastTouchY;

	/**
	 * Rotates by element.rotation about the centre given by old_w and old_h and returns a new
	 * bitmap. img is recycled, so the caller must not use it afterwards.
	 */
	public Bitmap rotateBitmap(Bitmap img, float old_w, float old_h) {

		Matrix matrix = new Matrix();

		matrix.preRotate(element.rotation, old_w / 2, old_h / 2);

		Bitmap dest = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);

		if (img != null) {
			img.recycle();
			Log.d("bookreader", "rotateImg 清空一次");
		}

		return dest;

	}

	@Override
	public ComponentData getModel() {
		return element;
	}

	/**
	 * Alpha requests are ignored by this view.
	 */
	@Override
	public void setComponentAlpha(float opa) {

	}

	@Override
	public void setModel(ComponentData element1) {
		element = element1;
	}

	@Override
	public void setCallback(ActionCallback callback) {
		this.callback = callback;
	}

	/**
	 * The lifecycle callback is not kept.
	 */
	@Override
	public void setLifecycleCallback(LifecycleCallback che_ck) {
	}

	@Override
	public void loadStream(InputStream ins) {

		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, at the cost of the alpha
		// channel.
		BitmapFactory.Options ops = new BitmapFactory.Options();
		ops.inDither = false;
		ops.inPurgeable = true;
		ops.inInputShareable = true;
		ops.inPreferredConfig = Bitmap.Config.RGB_565;
		ops.inTempStorage = new byte[32 * 1024];
		// Marked, so that a retry decodes the stream from its start again.
		ins = new BufferedInputStream(ins);
		ins.mark(Integer.MAX_VALUE);

		try {
			originalBitmap = BitmapFactory.decodeStream(ins, null, ops);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (java.lang.OutOfMemoryError er) {
			// The retry decodes at half width and half height, so a 1000x800 source gives 500x400.
			// A second OutOfMemoryError is not caught here; it reaches load, which logs it.
			ops.inSampleSize = 2;
			try {
				ins.reset();
			} catch (IOException e) {
				e.printStackTrace();
			}
			originalBitmap = BitmapFactory.decodeStream(ins, null, ops);
		}

		// Layout params must already be set on this view; their size is the target size when there
		// is no rotation.
		int tempWidth = this.getLayoutParams().width;
		int tempHeight = this.getLayoutParams().height;

		// The rotated path scales to the model's width and height. createBitmap with a rotation
		// matrix sizes the result to the rotated bounds, so 200x100 turned 90 degrees gives
		// 100x200.
		if (element.rotation != 0 && originalBitmap != null) {
			scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, this.getModel().width, this.getModel().height, true);
			// A decode already at the size comes back as the scaled bitmap itself.
			if (scaledBitmap != originalBitmap)
				originalBitmap.recycle();

			Matrix m = new Matrix();
			m.setRotate(element.rotation);
			rotatedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, this.getModel().width, this.getModel().height, m, true);
			// Only rotatedBitmap is displayed, so the scaled copy is recycled at once.
			scaledBitmap.recycle();

			this.setImageBitmap(rotatedBitmap);

		} else {
			if (originalBitmap != null) {
				scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, tempWidth, tempHeight, true);
				if (scaledBitmap != originalBitmap)
					originalBitmap.recycle();
				this.setImageBitmap(scaledBitmap);
				// Dropped, so stopAnimation cannot recycle the shown bitmap when it is the same one.
				originalBitmap = null;
			}
		}
	}

	@Override
	public void setData(Object obj) {
		this.componentTag = obj;

	}

	@Override
	public Object getData() {
		return this.componentTag;
	}

	/**
	 * Loads only elements visible at start or marked preload. Other hidden elements load later, in
	 * show or playAnimation.
	 */
	@Override
	public void refresh() {
		if (!element.hiddenAtStart) {
			load();
		} else if (element.preload) {
			load();
		}
	}
	
	
	/**
	 * The source path is trimmed. AppConfig.readFromFiles picks the path-only overload or the one
	 * taking the Context. The stream is always closed. Out-of-memory and other failures are only
	 * logged and leave the view without a new image.
	 */
	public void load() {
		InputStream ins = null;
		try {
			if (AppConfig.readFromFiles) {

				ins = ImageLoader.getInstance().openStream(getModel().sourcePath.trim());
			}else{
				ins = ImageLoader.getInstance().openStream(this.getContext(), getModel().sourcePath.trim());
			}

			loadStream(ins);

		} catch (OutOfMemoryError err) {
			Logger.log("imagecomponents", "load", err.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (ins != null) {
				try {
					ins.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void activate() {
	}

	@Override
	public void deactivate() {
	}

	@Override
	public void playAnimation() {

		// A pending pause swallows exactly one play call. An element without animations also
		// returns here, and the pause flag is cleared either way.
		if (element.animations == null || paused) {
			paused = false;
			return;
		}
		paused = false;
		// Every play counts its own passes.
		repeatCount = 0;
		if (scaledBitmap == null) {
			load();
		}
		AnimationLoader loader = new AnimationLoader(element.animations);
		// The loader is given the view size, the screen size and the element position. It reports
		// the net move in moveX and moveY, which is used later.
		animationSet = loader.buildAnimationSet(	getLayoutParams().width,
				getLayoutParams().height,
				ScreenScale.screenWidth,
				ScreenScale.screenHeight,
				element.x,
				element.y);

		if (animationSet != null) {
			/* frominvisible */
			if (element.animations.get(0).animationType != null&&!"".equals(element.animations.get(0).animationType)) {
				if (element.animations.get(0).animationType.equals("ANIMATION_FADEIN")) {
					if (this.getVisibility() != View.VISIBLE) {
						setVisibility(View.VISIBLE);
						fadeIn = true;
					}
				}else if (element.animations.get(0).animationType.equals("MOVE_LEFT")||element.animations.get(0).animationType.equals("MOVE_DOWN")
						||element.animations.get(0).animationType.equals("MOVE_RIGHT")||element.animations.get(0).animationType.equals("MOVE_UP")) {
					setVisibility(View.VISIBLE);
				}
				
			}

			/* end of frominvisible */

			if (loader.getCatmullRom())// 如果多个移动动画是catmullRom曲线
			{
				// A curved path of several moves is played by the sequencer for repeat plus one
				// passes; each pass end arrives at onCycleEnd.
				AnimationSequencer sequencer = new AnimationSequencer();
				sequencer.setAnimationSet(animationSet);

				sequencer.setOffsetX(loader.moveX);
				sequencer.setOffsetY(loader.moveY);
				// delay holds seconds as text, so "0.5" becomes 500 ms. Here a non-numeric value
				// throws out of playAnimation; in the other branch it is caught and logged.
				if (Float.valueOf(element.animations.get(0).delay) > 0) {
					int delays = (int) (1000 * Float.valueOf(element.animations.get(0).delay));
					sequencer.setDelay(delays);
				}

				sequencer.setRepeatCount(Integer.valueOf(element.animations.get(0).repeat) + 1);
				sequencer.playOn(this);

			} else {
				translateX = loader.moveX;
				translateY = loader.moveY;

				// This view gets onAnimationStart and onAnimationEnd for the set.
				animationSet.setAnimationListener(this);
				try {

					if (element.animations.get(0).animationType.equals("ANIMATION_ROTATEOUT")) {
						rotateOut = true;
					}

					if (Float.valueOf(element.animations.get(0).delay) > 0) {
						int delay = (int) (1000 * Float.valueOf(element.animations.get(0).delay));

						// The delay in milliseconds goes to DelayTimer, together with 100; a delay
						// of 0 or less starts at once.
						delayTimer = new DelayTimer(this, delay, 100);
						delayTimer.start();
					} else {
						startAnimation(animationSet);
					}
				} catch (Exception e) {
					Log.e("ImageComponent playAnimation", "ANIMATION_SEESAW", e);
				}
			}

		}
	}

	@Override
	public void stopAnimation() {
		// With no set ever built, nothing is cancelled or recycled.
		if (animationSet != null) {
			try {
				// The listener is detached before cancel, because cancelling a running animation
				// calls onAnimationEnd, which would restart it or notify the callback.
				animationSet.setAnimationListener(null);
				// A start still waiting out its delay is called off too.
				if (delayTimer != null)
					delayTimer.cancel();
				// Only a set that has not ended is cancelled and removed from the view.
				if (!animationSet.hasEnded()) {
					animationSet.cancel();
					animationSet.reset();
					clearAnimation();
				}

				if (originalBitmap != null) {
					originalBitmap.recycle();
					Log.d("bookreader", "ImageComponent清空一次");
				}

			} catch (Exception e) {
				e.printStackTrace();
				Logger.log("df", "dfd", "ffd");
			}
		}
	}

	@Override
	public void hide() {

		// The animation is cleared before hiding, so a running one does not go on. Then the hide
		// behaviors run.
		clearAnimation();
		setVisibility(View.GONE);
		BookController.getInstance().runBehaviorsFor(element, "BEHAVIOR_ON_HIDE");

	}

	@Override
	public void show() {
		// Loads lazily for elements that refresh skipped.
		if (scaledBitmap==null) {
			load();
		}
		setVisibility(View.VISIBLE);
		BookController.getInstance().runBehaviorsFor(element, "BEHAVIOR_ON_SHOW");

		
	}
	
	@Override
	public void recycle() {
		if (originalBitmap != null) {
			originalBitmap.recycle();
			originalBitmap = null;
		}

		if (scaledBitmap != null) {
			scaledBitmap.recycle();
			scaledBitmap = null;
		}

		if (rotatedBitmap != null) {
			// rotatedBitmap goes through BitmapRecycler and its reference is kept.
			// setImageBitmap(null) below stops the view from drawing any of these bitmaps.
			BitmapRecycler.recycle(rotatedBitmap);
		}

		setImageBitmap(null);
	}

	// Told by the AnimationSequencer at the end of each pass of the sequence.
	@Override
	public void onCycleEnd() {
		
		callback.onAction();
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// The first animation entry's repeat is read as: 0 restarts forever, 1 plays once and then
		// commits the move, and any higher value restarts until the set has played that many
		// passes. With repeat 3, the set restarts twice before the end handling runs.
		int repeat = Integer.valueOf(element.animations.get(0).repeat);
		if (repeat == 0) {
			/**************************************** time to repeat **************************************/
			delayTimer = new DelayTimer(this, 0, 100);
			delayTimer.start();
			
		} else {
			if (repeat == 1) { /*****************************play complete**********************/
				if (translateX != 0 || translateY != 0) {
					// Runs only when the loader reported a move. The finished set is replaced by a
					// zero translation, so the offset is not applied again on top of the new
					// layout.
					setAnimation(new TranslateAnimation(0.0f, 0.0f, 0.0f, 0.0f));
					Log.i("ImageGifComponent onAnimationEnd", "Location translate.........");
					float width = getLayoutParams().width;
					float height = getLayoutParams().height;

					// Commits the animated move into the element. For example, x 100, translateX 50
					// and width 200 give left 150 and right 350.
					float _l = element.x+translateX;
					float _t = element.y+translateY;
					float _r = width+(element.x + translateX);
					float _b = height+(element.y + translateY);
					
					this.element.x = (int) _l;
					this.element.y = (int) _t;
					layout((int)_l, (int)_t, (int)_r, (int)_b);
					
				}
			} 
			else if (repeatCount<repeat-1){
				++repeatCount;
				// Not 0 ms: that restarts the set inside this call, and the set then tells a
				// second end on its next frame.
				delayTimer = new DelayTimer(this, 1, 100);
				delayTimer.start();
				return;
			}
			/**************************************** not infinite animation **************************************/

			if (rotateOut) {
				this.setVisibility(View.GONE);
			}

			try {
			
				callback.onAction();
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (fadeIn) {
				clearAnimation();
			}
			BookController.getInstance().runBehaviorsFor(element, "BEHAVIOR_ON_ANIMATION_END");

		}
	}

	@Override
	public void onAnimationRepeat(Animation animationSet) {

	}

	@Override
	public void onAnimationStart(Animation arg0) {
	
		// Fires each time the set starts, so restarts fire the play behaviors again.
		BookController.getInstance().runBehaviorsFor(element, "BEHAVIOR_ON_ANIMATION_PLAY");

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Every touch is first passed on, to the page touch router or to the subpage gesture
		// detector while a subpage is active. Own handling follows.
		if (!AppConfig.subPageActive) {

			TouchRouter.getInstance().handleTouch(event);
		} else {

			SubPageManager.getInstance().gestureDetector.onTouchEvent(event);
		}

		boolean use = false;

		if (element.rotation == 0 || acceptTouch(event)) {

			try {
				switch (event.getAction()) {
					// The click behavior fires on press, not on release.
					case MotionEvent.ACTION_DOWN:
						lastTouchX = (int) event.getRawX();
						lastTouchY = (int) event.getRawY();
						BookController.getInstance().runBehaviorsFor(this.getModel(), "BEHAVIOR_ON_CLICK");
						break;
					case MotionEvent.ACTION_MOVE:
						// Free-movable elements drag anywhere on screen. Others move only when
						// they have spot behaviors.
						if (getModel().freeMovable) {
							dragFreely(event);
						} else {
							dragWithBehavior(event);
						}
						break;
					case MotionEvent.ACTION_UP:
						BookController.getInstance().runBehaviorsFor(getModel(), "BEHAVIOR_ON_MOUSE_UP");
				
						break;
					default:
						break;
				}
				use = true;
			} catch (Exception e) {
				Logger.log(this.getClass().toString(), "ontouch", e.toString());
			}
		}
		// True unless handling threw, so this view keeps receiving the rest of the gesture.
		return use;
	}

	@Override
	public void pause() {
		// Only sets the flag; an animation already running is not stopped.
		paused = true;

	}

	@Override
	public void resume() {

	}

}
