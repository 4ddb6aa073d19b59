/*
 * Plays the animations of an AnimationSet one at a time on a view, starting each one from the
 * previous one's end callback. playOn must come after setAnimationSet, because it reads the set's
 * first animation and stores the view the callbacks use. When the last animation ends, it either
 * restarts at index 0 for another pass or, once repeatCount passes have played, moves the view's
 * layout and model position by the stored offsets and runs end behaviours. Both callbacks cast the
 * view to Component.
 */
package com.wellavo.android.animation;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

import com.wellavo.android.book.BookController;
import com.wellavo.android.view.component.Lifecycle;
import com.wellavo.android.view.component.base.Component;

public class AnimationSequencer implements Animation.AnimationListener {
	/**
	 * Total passes to play, the first included; compared with playedCount when the list runs out.
	 */
	private int repeatCount;
	private float offsetX;
	private float offsetY;
	AnimationSet animationSet;

	
	public AnimationSet getAnimationSet() {
		return animationSet;
	}

	
	public void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}


	/**
	 * Index of the animation now playing in the set's list; reset to 0 at the start of each pass.
	 */
	int currentIndex = 0;
	
	
	
	public void setDelay(int delay) {
		this.delay = delay;
	}

	View view;
	public void playOn(View view) {
		this.view =view;
		// The listener goes on each child animation, so onAnimationEnd fires once per child rather
		// than once per set.
		animationSet.getAnimations().get(currentIndex).setAnimationListener(this);
		if(delay>0){
			// Delay is in milliseconds with 100 ms ticks; playedCount below is incremented on both
			// branches.
			new DelayedStartTimer(this, delay, 100).start();
		}else{
			this.view.startAnimation(animationSet.getAnimations().get(currentIndex));
		}
		// Counts the pass started here; with repeatCount 1 the first pass is also the last.
		playedCount++;
	}
	
	
	public void setAnimationSet(AnimationSet animationSet) {
		this.animationSet = animationSet;
	}
	
	

	
	/**
	 * Milliseconds before the first animation starts; zero starts it immediately.
	 */
	private int delay = 0;
	private int playedCount = 0;

	

	
	
	
	public int getDelay() {
		return delay;
	}

	
	public void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}

	
	public float getOffsetY() {
		return offsetY;
	}


	public float getOffsetX() {
		return offsetX;
	}

	public int getRepeatCount() {
		return repeatCount;
	}

	public void setRepeatCount(int repeatCount) {
		this.repeatCount = repeatCount;
	}


	@Override
	public void onAnimationEnd(Animation animation) {
		currentIndex++;
		// Example with three animations: the ends of 0 and 1 start 1 and 2, and the end of 2 makes
		// the index 3, which goes to the pass check.
		if(currentIndex<animationSet.getAnimations().size()){
			animationSet.getAnimations().get(currentIndex).setAnimationListener(this);
			this.view.startAnimation(animationSet.getAnimations().get(currentIndex));
		}else{
			// playedCount already includes the pass that just ended, so with repeatCount 2 the
			// first end restarts and the second finishes.
			if(repeatCount==playedCount){
				Log.i("ImageGifComponent onAnimationEnd", "Location translate.........");
				// A zero-distance translate replaces the finished animation on the view before the
				// view is laid out at its new place.
				TranslateAnimation ani = new TranslateAnimation(0, 0, 0, 0);
                view.setAnimation(ani);
                float width = view.getLayoutParams().width;
                float height = view.getLayoutParams().height;
                // Example: x 100, offsetX 40, width 200 gives left 140 and right 340; x is
                // then stored as 140 so later plays start there.
                float left = ((Component)view).getModel().x + offsetX;
                float top = ((Component)view).getModel().y + offsetY;
                float right = width + (((Component)view).getModel().x + offsetX);
                float bottom = height + (((Component)view).getModel().y + offsetY);
                ((Component)view).getModel().x = (int)left;
                ((Component)view).getModel().y = (int)top;
                // The new frame keeps the layout width and height and moves only by the offsets.
                view.layout((int) left, (int) top, (int) right, (int) bottom);
                BookController.getInstance().runBehaviorsFor(((Component) view).getModel(), "BEHAVIOR_ON_ANIMATION_END");
                if(view instanceof Lifecycle){
                	((Lifecycle)view).onCycleEnd();
                }
			}else{
				// Starts the next pass from the first animation; onCycleEnd runs after this pass
				// and after the final one.
				this.currentIndex = 0;
				animationSet.getAnimations().get(currentIndex).setAnimationListener(this);
				this.view.startAnimation(animationSet.getAnimations().get(currentIndex));
				playedCount++;
				if(view instanceof Lifecycle){
                	((Lifecycle)view).onCycleEnd();
                }
			}
		}
	}


	@Override
	public void onAnimationRepeat(Animation animation) {
	}


	@Override
	public void onAnimationStart(Animation animation) {
		// Fires for every child animation, so play behaviours run once per animation per pass.
		BookController.getInstance().runBehaviorsFor(((Component) view).getModel(), "BEHAVIOR_ON_ANIMATION_PLAY");
	}
	
}
