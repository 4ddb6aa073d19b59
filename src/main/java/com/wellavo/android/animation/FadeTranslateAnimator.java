/*
 * Builds a fade-in alpha animation and a FlipAnimation, both with this object's duration, repeat
 * count, start offset and listener, and appends the fade and then the flip to the shared list.
 */
package com.wellavo.android.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import java.util.ArrayList;

public class FadeTranslateAnimator extends BaseAnimation
{
  /**
   * This method does not override getAnimations, so getAnimations returns only what earlier calls
   * added unless this runs first.
   */
  public ArrayList createAnimations(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    Animation localFlipAnimation = new FlipAnimation(false);
    // The sizes go in the order Animation.initialize expects: width, height, parent width, parent
    // height.
    localFlipAnimation.initialize(paramInt1, paramInt2, paramInt3, paramInt4);
    localFlipAnimation.setDuration(getDuration());
    localFlipAnimation.setRepeatCount(getRepeatCount());
    localFlipAnimation.setAnimationListener(this);
    localFlipAnimation.setStartOffset(getStartOffset());
    AlphaAnimation localAlphaAnimation = new AlphaAnimation(0.0F, 1.0F);
    localAlphaAnimation.setDuration(getDuration());
    localAlphaAnimation.setRepeatCount(getRepeatCount());
    localAlphaAnimation.setStartOffset(getStartOffset());
    localAlphaAnimation.setAnimationListener(this);
    addAnimation(localAlphaAnimation);
    addAnimation(localFlipAnimation);
    return this.animations;
  }
}
