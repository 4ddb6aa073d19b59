/*
 * Waits the given milliseconds, then shows the view and starts the whole AnimationSet on it; ticks
 * do nothing. AnimationPlayer uses it for delayed playback of an unsequenced set.
 */
package com.wellavo.android.animation;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AnimationSet;

public class DelayedSetStartTimer extends CountDownTimer {

	final AnimationPlayer owner;
	View view;
	AnimationSet animationSet;
	public DelayedSetStartTimer(AnimationPlayer owner,long millisInFuture , long countDownInterval ,View view,AnimationSet animationSet) {
		super(millisInFuture, countDownInterval);
		this.owner = owner;
		this.view = view;
		this.animationSet = animationSet;
	}

	@Override
	public void onFinish() {
		view.setVisibility(View.VISIBLE);
		view.startAnimation(animationSet);
	}

	@Override
	public void onTick(long arg0) {

	}

}
