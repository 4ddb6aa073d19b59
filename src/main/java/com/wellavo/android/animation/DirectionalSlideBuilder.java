/*
 * Builds a fade-out together with a slide of half the view's own size back to its resting place.
 * The slide's start side comes from the direction string given at construction. Both animations
 * share the inherited duration and repeat count and are appended to the inherited list.
 */
package com.wellavo.android.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;

public class DirectionalSlideBuilder extends BaseAnimation {
	
	private String direction ;
	
	
	

	public DirectionalSlideBuilder(String direction) {
		this.direction = direction;
	}

	@Override
	public ArrayList getAnimations() {
		Animation alpha = new AlphaAnimation(1, 0);
		alpha.setDuration(getDuration());
		alpha.setRepeatCount(getRepeatCount());
		animations.add(alpha);
		alpha.setAnimationListener(this);
		
		Animation move = null;
		// matches tests the whole string as a regex, so only exactly "down", "up", "left" or
		// "right" selects a slide; "Down" matches none of them.
		if( direction.matches("down")){
			// Starts half its height above its place and ends there, so the view moves down.
			move = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, +0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f, 
					TranslateAnimation.RELATIVE_TO_SELF, -0.5f, // fromYValue,
					TranslateAnimation.RELATIVE_TO_SELF, 0f);
		}else if( direction.matches("up")){
			move = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, +0f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f, 
					TranslateAnimation.RELATIVE_TO_SELF, 0.5f, // fromYValue,
					TranslateAnimation.RELATIVE_TO_SELF, 0f);
		
		}else if( direction.matches("left")){
			// Starts half its width to the right, so the view moves left.
			move = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, +0.5f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f, 
					TranslateAnimation.RELATIVE_TO_SELF, 0f, // fromYValue,
					TranslateAnimation.RELATIVE_TO_SELF, 0f);
		}else if( direction.matches("right")){
			move = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, -0.5f,
					TranslateAnimation.RELATIVE_TO_SELF, 0f, 
					TranslateAnimation.RELATIVE_TO_SELF, 0f, // fromYValue,
					TranslateAnimation.RELATIVE_TO_SELF, 0f);
		}
		// An unmatched direction leaves move null and this call throws NullPointerException; a
		// null direction already throws at the first matches.
		move.setDuration(getDuration());
		move.setRepeatCount(getRepeatCount());
		move.setAnimationListener(this);
		animations.add(move);

				
		return animations;
	}

}
