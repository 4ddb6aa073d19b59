package com.wellavo.android.animation;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;

/**
 * A wipe that uncovers the image in the named direction (up, down, left or right). The wipe
 * animation moves the group that clips the image, and the list moves the image back by as much,
 * so the image stands still while the edge of the group sweeps over it.
 */
public class WipeOutAnimator extends BaseAnimation {

	private String direction;

	public WipeOutAnimator(String direction) {
		this.direction = direction;
	}

	// The group comes in from one whole size behind the direction.
	public Animation getWipeAnimation() {
		return move(-1, 0);
	}

	@Override
	public ArrayList getAnimations() {
		animations.add(move(1, 0));
		return animations;
	}

	// A move from "from" to "to" view sizes along the direction, with this builder's timing.
	protected Animation move(float from, float to) {
		float x = direction.matches("left") ? -1 : direction.matches("right") ? 1 : 0;
		float y = direction.matches("up") ? -1 : direction.matches("down") ? 1 : 0;
		Animation move = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, from * x,
				TranslateAnimation.RELATIVE_TO_SELF, to * x,
				TranslateAnimation.RELATIVE_TO_SELF, from * y,
				TranslateAnimation.RELATIVE_TO_SELF, to * y);
		move.setDuration(getDuration());
		move.setStartOffset(getStartOffset());
		move.setRepeatCount(getRepeatCount());
		return move;
	}
}
