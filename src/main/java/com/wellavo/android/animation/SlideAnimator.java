package com.wellavo.android.animation;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.ScreenScale;

import java.util.ArrayList;

public class SlideAnimator extends BaseAnimation
{
  private String direction;

  /**
   * direction must be exactly up, down, left or right, because matches tests the whole string.
   */
  public SlideAnimator(String paramString)
  {
    this.direction = paramString;
  }

  // the tag holds the slide distance
  public ArrayList getAnimations()
  {
    // The tag must parse as a float, and null or non-numeric text throws. Example: tag "100" with
    // scale 1.5 moves 150 px.
    Object localObject = null;
    if (this.direction.matches("up"))
    {
      if (AppConfig.separateScales)
      {
        // Up and left are negative because screen coordinates grow rightward and downward.
        float f17 = -Float.valueOf(getTag()).floatValue() * ScreenScale.scaleY;
        localObject = new TranslateAnimation(0, 0.0F, 0, 0.0F, 0, 0.0F, 0, f17);
        // translateY repeats the animation's end offset so it can be read after the animation is
        // built.
        this.translateY = (-Float.valueOf(getTag()).floatValue() * ScreenScale.scaleY);
      }
      else
      {
        float f16 = -Float.valueOf(getTag()).floatValue() * ScreenScale.scale;
        localObject = new TranslateAnimation(0, 0.0F, 0, 0.0F, 0, 0.0F, 0, f16);
        this.translateY = (-Float.valueOf(getTag()).floatValue() * ScreenScale.scale);
      }
    }
    else if (this.direction.matches("down"))
    {
      if (AppConfig.separateScales)
      {
        float f15 = Float.valueOf(getTag()).floatValue() * ScreenScale.scaleY;
        localObject = new TranslateAnimation(0, 0.0F, 0, 0.0F, 0, 0.0F, 0, f15);
        this.translateY = (Float.valueOf(getTag()).floatValue() * ScreenScale.scaleY);
      }
      else
      {
        float f14 = Float.valueOf(getTag()).floatValue() * ScreenScale.scale;
        localObject = new TranslateAnimation(0, 0.0F, 0, 0.0F, 0, 0.0F, 0, f14);
        this.translateY = (Float.valueOf(getTag()).floatValue() * ScreenScale.scale);
      }
    }
    else if (this.direction.matches("left"))
    {
      if (AppConfig.separateScales)
      {
        float f11 = -Float.valueOf(getTag()).floatValue();
        float f12 = ScreenScale.scaleX;
        float f13 = f12 * f11;
        localObject = new TranslateAnimation(0, 0.0F, 0, f13, 0, 0.0F, 0, 0.0F);
        // Horizontal moves use scaleX and set translateX, leaving translateY as it was.
        this.translateX = (-Float.valueOf(getTag()).floatValue() * ScreenScale.scaleX);
      }
      else
      {
        float f8 = -Float.valueOf(getTag()).floatValue();
        float f9 = ScreenScale.scale;
        float f10 = f9 * f8;
        localObject = new TranslateAnimation(0, 0.0F, 0, f10, 0, 0.0F, 0, 0.0F);
        this.translateX = (-Float.valueOf(getTag()).floatValue() * ScreenScale.scale);
      }
    }
    else if (this.direction.matches("right"))
    {
      if (AppConfig.separateScales)
      {
        float f5 = Float.valueOf(getTag()).floatValue();
        float f6 = ScreenScale.scaleX;
        float f7 = f6 * f5;
        localObject = new TranslateAnimation(0, 0.0F, 0, f7, 0, 0.0F, 0, 0.0F);
        this.translateX = (Float.valueOf(getTag()).floatValue() * ScreenScale.scaleX);
      }
      else
      {
        float f2 = Float.valueOf(getTag()).floatValue();
        float f3 = ScreenScale.scale;
        float f4 = f3 * f2;
        localObject = new TranslateAnimation(0, 0.0F, 0, f4, 0, 0.0F, 0, 0.0F);
        this.translateX = (Float.valueOf(getTag()).floatValue() * ScreenScale.scale);
      }
    }
    ((Animation)localObject).setDuration(getDuration());
    ((Animation)localObject).setRepeatCount(getRepeatCount());
    ((Animation)localObject).setAnimationListener(this);
    // Each call appends one more animation.
    this.animations.add(localObject);
    return this.animations;
  }
}
