package com.wellavo.android.animation;

import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import java.util.ArrayList;

public class SeesawAnimator extends BaseAnimation {

	@Override
	public ArrayList getAnimations() {
		// Three rotations about the view centre share one timeline through start offsets. With
		// duration 1000: 0→15° runs 0–250 ms, 15→-15° runs 250–750 ms, then -15→0° runs 750–1000
		// ms.
		int duration = getDuration();

		Animation anim = new RotateAnimation(0, 15, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(duration / 4);
		anim.setRepeatCount(0);
		// Only the first step has the listener attached.
		anim.setAnimationListener(this);
		anim.setStartOffset(0);
		this.animations.add(anim);

		Animation obj2 = new RotateAnimation(15, -15,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		obj2.setStartOffset(duration / 4);
		obj2.setDuration(duration / 2);
		obj2.setRepeatCount(0);
		this.animations.add(obj2);

		Animation obj3 = new RotateAnimation(-15, 0, Animation.RELATIVE_TO_SELF,
				0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		obj3.setDuration(duration / 4);

		obj3.setStartOffset(duration - duration / 4);
		obj3.setRepeatCount(0);
		this.animations.add(obj3);

		return this.animations;
	}

}
