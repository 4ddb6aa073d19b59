/*
 * A CountDownTimer that, when its time runs out, starts the owner view's AnimationSet; its ticks
 * do nothing.
 */
package com.wellavo.android.view.component;

import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.AnimationSet;

/**
 * Waits out an animation's delay (or a repeat's pause), then starts the owner's animation set.
 */
class DelayTimer extends CountDownTimer {
	final View owner;
	final AnimationSet animationSet;

	DelayTimer(ImageComponent owner, long millis, long interval) {
		this(owner, owner.animationSet, millis, interval);
	}

	DelayTimer(ImageGifComponent owner, long millis, long interval) {
		this(owner, owner.animationSet, millis, interval);
	}

	/**
	 * The typed constructors pass the component's animationSet as it is when the timer is built,
	 * so a set replaced later is not the one started.
	 */
	DelayTimer(View owner, AnimationSet animationSet, long millis, long interval) {
		super(millis, interval);
		this.owner = owner;
		this.animationSet = animationSet;
	}

	@Override
	public void onFinish() {
		owner.startAnimation(animationSet);
	}

	/**
	 * Ticks are ignored; only the end matters.
	 */
	@Override
	public void onTick(long millisUntilFinished) {
	}
}
