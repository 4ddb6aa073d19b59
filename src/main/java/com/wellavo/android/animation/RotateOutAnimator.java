package com.wellavo.android.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.util.ArrayList;

public class RotateOutAnimator extends BaseAnimation
{
	/**
	 * The flip needs the view's size and its parent's size before it runs. The flip and the fade share one
	 * duration and repeat count, and both notify the listener.
	 */
	public ArrayList buildAnimators(int width, int height, int parentWidth, int parentHeight)
	{
		Animation anim = new FlipAnimation(true);
		anim.initialize(width, height, parentWidth, parentHeight);
		anim.setDuration(getDuration());
		anim.setRepeatCount(getRepeatCount());
        anim.setAnimationListener(this);
        
		Animation fadeAnim = new AlphaAnimation(1, 0);
        fadeAnim.setDuration(getDuration());
        fadeAnim.setRepeatCount(getRepeatCount());
        fadeAnim.setAnimationListener(this);
        // Only the flip holds its end state. The fade does not.
        anim.setFillAfter(true);
        addAnimation(anim);
        addAnimation(fadeAnim);
        
		return animations;
	}
}
