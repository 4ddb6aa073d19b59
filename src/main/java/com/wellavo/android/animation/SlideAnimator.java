/*
 * Builds one TranslateAnimation that slides a view up, down, left or right by the distance held in
 * the tag, scaled through ScreenScale, and stores that same offset in translateX or translateY.
 * The tag must hold a number and the direction one of the four words before getAnimations runs.
 */
package com.wellavo.android.animation;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.ScreenScale;

import java.util.ArrayList;

public class SlideAnimator extends BaseAnimation
{
  private String direction;

  public SlideAnimator(String paramString)
  {
    this.direction = paramString;
  }

  // the tag holds the slide distance
  public ArrayList getAnimations()
  {
    Animation move = null;
    // matches tests the whole string against the pattern, so "Up" or " up" takes no branch and
    // move stays null.
    if (this.direction.matches("up"))
    {
      // separateScales picks the per-axis factor (scaleY for vertical moves, scaleX for horizontal
      // ones) over the single uniform scale.
      if (AppConfig.separateScales)
      {
        // A tag of "40" with scaleY 1.5 moves the view 60 pixels up, and translateY becomes -60; a
        // null or non-numeric tag makes Float.valueOf throw.
        move = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, -Float.valueOf(getTag()).floatValue() * ScreenScale.scaleY);
        this.translateY = (-Float.valueOf(getTag()).floatValue() * ScreenScale.scaleY);
      }
      else
      {
        move = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, -Float.valueOf(getTag()).floatValue() * ScreenScale.scale);
        this.translateY = (-Float.valueOf(getTag()).floatValue() * ScreenScale.scale);
      }
    }
    else if (this.direction.matches("down"))
    {
      if (AppConfig.separateScales)
      {
        // Same as up with a positive distance, so the view moves toward the bottom.
        move = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, Float.valueOf(getTag()).floatValue() * ScreenScale.scaleY);
        this.translateY = (Float.valueOf(getTag()).floatValue() * ScreenScale.scaleY);
      }
      else
      {
        move = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, Float.valueOf(getTag()).floatValue() * ScreenScale.scale);
        this.translateY = (Float.valueOf(getTag()).floatValue() * ScreenScale.scale);
      }
    }
    else if (this.direction.matches("left"))
    {
      if (AppConfig.separateScales)
      {
        // Horizontal moves put the distance in the end-x argument and keep y at 0; left negates
        // it.
        move = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, ScreenScale.scaleX * -Float.valueOf(getTag()).floatValue(), Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F);
        this.translateX = (-Float.valueOf(getTag()).floatValue() * ScreenScale.scaleX);
      }
      else
      {
        move = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, ScreenScale.scale * -Float.valueOf(getTag()).floatValue(), Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F);
        this.translateX = (-Float.valueOf(getTag()).floatValue() * ScreenScale.scale);
      }
    }
    else if (this.direction.matches("right"))
    {
      if (AppConfig.separateScales)
      {
        move = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, ScreenScale.scaleX * Float.valueOf(getTag()).floatValue(), Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F);
        this.translateX = (Float.valueOf(getTag()).floatValue() * ScreenScale.scaleX);
      }
      else
      {
        move = new TranslateAnimation(Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, ScreenScale.scale * Float.valueOf(getTag()).floatValue(), Animation.ABSOLUTE, 0.0F, Animation.ABSOLUTE, 0.0F);
        this.translateX = (Float.valueOf(getTag()).floatValue() * ScreenScale.scale);
      }
    }
    // Only duration and repeat count are copied; the start offset is left at the Animation
    // default.
    move.setDuration(getDuration());
    move.setRepeatCount(getRepeatCount());
    move.setAnimationListener(this);
    // Appended, so a second call adds a second animation and overwrites translateX or translateY.
    this.animations.add(move);
    return this.animations;
  }
}
