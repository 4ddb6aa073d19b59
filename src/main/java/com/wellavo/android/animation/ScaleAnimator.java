/*
 * Builds one ScaleAnimation about the view's centre from the stored start and end factors, with
 * this object's duration, repeat count and listener, and appends it to the shared list on each
 * call.
 */
package com.wellavo.android.animation;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import java.util.ArrayList;

public class ScaleAnimator extends BaseAnimation
{
  float fromX = 0.0F;
  float fromY = 0.0F;
  float toX = 0.0F;
  float toY = 0.0F;

  /**
   * Arguments come as fromX, toX, fromY, toY and are stored under those names; for example, (1, 2,
   * 1, 2) doubles both axes.
   */
  public ScaleAnimator(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4)
  {
    this.fromX = paramFloat1;
    this.fromY = paramFloat3;
    this.toX = paramFloat2;
    this.toY = paramFloat4;
  }

  public ArrayList getAnimations()
  {
    ScaleAnimation localScaleAnimation = new ScaleAnimation(this.fromX, this.toX, this.fromY, this.toY, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
    localScaleAnimation.setDuration(getDuration());
    localScaleAnimation.setRepeatCount(getRepeatCount());
    localScaleAnimation.setAnimationListener(this);
    this.animations.add(localScaleAnimation);
    return this.animations;
  }
}
