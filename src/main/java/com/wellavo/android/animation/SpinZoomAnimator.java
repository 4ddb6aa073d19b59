/*
 * Builds three animations of equal duration and repeat count: a fade-in, a rotation from 90
 * degrees to 0, and a scale from a tenth to full size, the last two both about the view's centre,
 * appended in that order. Only the fade gets this object as listener, so the callbacks fire for it
 * alone.
 */
package com.wellavo.android.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;

import java.util.ArrayList;

public class SpinZoomAnimator extends BaseAnimation
{
  public ArrayList getAnimations()
  {
    AlphaAnimation localAlphaAnimation = new AlphaAnimation(0.0F, 1.0F);
    localAlphaAnimation.setDuration(getDuration());
    localAlphaAnimation.setRepeatCount(getRepeatCount());
    localAlphaAnimation.setAnimationListener(this);
    this.animations.add(localAlphaAnimation);
    RotateAnimation localRotateAnimation = new RotateAnimation(90.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    localRotateAnimation.setDuration(getDuration());
    localRotateAnimation.setRepeatCount(getRepeatCount());
    this.animations.add(localRotateAnimation);
    ScaleAnimation localScaleAnimation = new ScaleAnimation(0.1F, 1.0F, 0.1F, 1.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    localScaleAnimation.setDuration(getDuration());
    localScaleAnimation.setRepeatCount(getRepeatCount());
    this.animations.add(localScaleAnimation);
    return this.animations;
  }
}
