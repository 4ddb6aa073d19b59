/*
 * A DelayTimer that starts an ImageZoomComponent's animationSet once millis have passed.
 */
package com.wellavo.android.view.component;

/**
 * The DelayTimer of an ImageZoomComponent.
 */
class AnimationDelayTimer extends DelayTimer {
	AnimationDelayTimer(ImageZoomComponent owner, long millis, long interval) {
		super(owner, owner.animationSet, millis, interval);
	}
}
