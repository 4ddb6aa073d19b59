/*
 * Builds three animations with the same duration and repeat count: a fade to transparent, a
 * 90-degree turn about the view's centre and a shrink to nothing about the centre. They are
 * appended to the inherited list in that order.
 */
package com.wellavo.android.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import java.util.ArrayList;

public class FadeRotateScaleBuilder extends BaseAnimation {

	@Override
	public ArrayList getAnimations() {
		Animation alpha = new AlphaAnimation(1, 0);
		alpha.setDuration(getDuration());
		alpha.setRepeatCount(getRepeatCount());
		animations.add(alpha);
		// Only the fade reports to this builder's listener callbacks.
		alpha.setAnimationListener(this);
		
		Animation rotate = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(getDuration());
		rotate.setRepeatCount(getRepeatCount());
		animations.add(rotate);
		
		Animation shrink = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		shrink.setDuration(getDuration());
		shrink.setRepeatCount(getRepeatCount());
		animations.add(shrink);
		return animations;
	}
}
