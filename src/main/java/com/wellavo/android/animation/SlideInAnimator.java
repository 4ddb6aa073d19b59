/*
 * Builds a fade from transparent to opaque plus a slide into place, both with this object's
 * duration, repeat count and listener, and appends the fade and then the slide to the shared list.
 * The slide starts half the view's own size away and ends at its normal position.
 */
package com.wellavo.android.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;

public class SlideInAnimator extends BaseAnimation
{
  private String direction;

  public SlideInAnimator(String paramString)
  {
    this.direction = paramString;
  }

  public ArrayList getAnimations()
  {
    AlphaAnimation localAlphaAnimation = new AlphaAnimation(0.0F, 1.0F);
    localAlphaAnimation.setDuration(getDuration());
    localAlphaAnimation.setRepeatCount(getRepeatCount());
    localAlphaAnimation.setAnimationListener(this);
    this.animations.add(localAlphaAnimation);
    Animation move = null;
    // The word names the direction of travel: "down" starts half a height above (-0.5) and moves
    // to 0, so a 200-pixel-tall view starts 100 pixels up; "left" starts half a width to the
    // right.
    if (this.direction.matches("down"))
      move = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -0.5F, Animation.RELATIVE_TO_SELF, 0.0F);
    else if (this.direction.matches("up"))
      move = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.0F);
    else if (this.direction.matches("left"))
      move = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
    else if (this.direction.matches("right"))
      move = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -0.5F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
    // As in SlideAnimator, the direction must exactly match one of the four words or move is still
    // null here.
    move.setDuration(getDuration());
    move.setRepeatCount(getRepeatCount());
    move.setAnimationListener(this);
    this.animations.add(move);
    return this.animations;
  }
}
