package com.wellavo.android.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import java.util.ArrayList;

public class SlideInAnimator extends BaseAnimation
{
  private String direction;

  /**
   * direction must be exactly up, down, left or right.
   */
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
    Object localObject = null;
    // Offsets are fractions of the view's own size. down starts half its height above, so a 200 px
    // view starts at -100 px.
    if (this.direction.matches("down"))
      localObject = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, -0.5F, 1, 0.0F);
    else if (this.direction.matches("up"))
      localObject = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.5F, 1, 0.0F);
    else if (this.direction.matches("left"))
      localObject = new TranslateAnimation(1, 0.5F, 1, 0.0F, 1, 0.0F, 1, 0.0F);
    else if (this.direction.matches("right"))
      localObject = new TranslateAnimation(1, -0.5F, 1, 0.0F, 1, 0.0F, 1, 0.0F);
    ((Animation)localObject).setDuration(getDuration());
    ((Animation)localObject).setRepeatCount(getRepeatCount());
    ((Animation)localObject).setAnimationListener(this);
    this.animations.add(localObject);
    return this.animations;
  }
}
