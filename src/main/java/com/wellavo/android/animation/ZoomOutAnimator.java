/*
 * Builds a scale from full size down to nothing about the view's centre and a fade from opaque to
 * transparent, both with this object's duration, repeat count and listener, and appends the scale
 * first.
 */
package com.wellavo.android.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import java.util.ArrayList;

public class ZoomOutAnimator extends BaseAnimation
{
  public ArrayList getAnimations()
  {
    // The 0.5 pivots relative to self fix the centre, so a 100 by 100 view shrinks toward (50,50).
    ScaleAnimation localScaleAnimation = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    localScaleAnimation.setDuration(getDuration());
    localScaleAnimation.setRepeatCount(getRepeatCount());
    localScaleAnimation.setAnimationListener(this);
    this.animations.add(localScaleAnimation);
    AlphaAnimation localAlphaAnimation = new AlphaAnimation(1.0F, 0.0F);
    localAlphaAnimation.setDuration(getDuration());
    localAlphaAnimation.setRepeatCount(getRepeatCount());
    localAlphaAnimation.setAnimationListener(this);
    this.animations.add(localAlphaAnimation);
    return this.animations;
  }
}
