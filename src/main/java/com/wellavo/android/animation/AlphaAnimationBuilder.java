/*
 * Builds one fade from fully opaque to fully transparent, using the inherited duration and repeat
 * count.
 */
package com.wellavo.android.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.util.ArrayList;

public class AlphaAnimationBuilder extends BaseAnimation {

	@Override
	public ArrayList getAnimations() {
		Animation alpha = new AlphaAnimation(1, 0);
		alpha.setDuration(getDuration());
		alpha.setRepeatCount(getRepeatCount());
		alpha.setAnimationListener(this);
		// Each call appends another fade to the inherited list and returns that same list.
		animations.add(alpha);
		
		return animations;
	
	}
	
	
}
