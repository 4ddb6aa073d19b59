package com.wellavo.android.animation;

import android.view.animation.Animation;

import java.util.ArrayList;

/**
 * The wipe of WipeOutAnimator run the other way (OUT_FLAG): it covers the image in the named
 * direction, the group leaving one whole size along it while the image is held in place.
 */
public class WipeOutFlipAnimator extends WipeOutAnimator {

	public WipeOutFlipAnimator(String direction) {
		super(direction);
	}

	@Override
	public Animation getWipeAnimation() {
		return move(0, 1);
	}

	@Override
	public ArrayList getAnimations() {
		animations.add(move(0, -1));
		return animations;
	}
}
