/*
 * Rocks the view about its center with three rotations, 0 to 15 degrees, 15 to -15, then back to
 * 0, placed in sequence over the inherited duration by start offsets.
 */
package com.wellavo.android.animation;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import java.util.ArrayList;

public class SeesawAnimator extends BaseAnimation {

	@Override
	public ArrayList getAnimations() {
		int duration = getDuration();

		Animation anim = new RotateAnimation(0, 15, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(duration / 4);
		anim.setRepeatCount(0);
		anim.setAnimationListener(this);
		anim.setStartOffset(0);
		this.animations.add(anim);

		Animation swing = new RotateAnimation(15, -15,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		swing.setStartOffset(duration / 4);
		swing.setDuration(duration / 2);
		swing.setRepeatCount(0);
		this.animations.add(swing);

		Animation settle = new RotateAnimation(-15, 0, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		settle.setDuration(duration / 4);

		// Starting at the duration less a quarter makes the last step end on the duration; with
		// 1000 ms the steps run 0-250, 250-750 and 750-1000.
		settle.setStartOffset(duration - duration / 4);
		settle.setRepeatCount(0);
		this.animations.add(settle);

		return this.animations;
	}

}
