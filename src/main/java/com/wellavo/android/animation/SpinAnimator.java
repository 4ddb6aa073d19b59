/*
 * Spins the view one full turn about its center for the inherited duration and repeat count,
 * reporting to this object as listener.
 */
package com.wellavo.android.animation;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import java.util.ArrayList;

public class SpinAnimator extends BaseAnimation {

	@Override
	public ArrayList getAnimations() {
		Animation anim = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);

		anim.setDuration(getDuration());
		anim.setRepeatCount(getRepeatCount());
		anim.setAnimationListener(this);
		this.animations.add(anim);

		return this.animations;
	}

}
