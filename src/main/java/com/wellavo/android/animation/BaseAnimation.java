/*
 * Base for the animator classes: holds the settings (duration, repeat count, start offset, delay,
 * tag) that subclasses copy onto each Animation they build, and the list those animations are
 * collected in. Subclasses register this object as each animation's listener, and its callbacks
 * here are empty, so nothing reacts unless a subclass overrides them. Defaults are a 1000 ms
 * duration, no repeats and zero start offset.
 */
package com.wellavo.android.animation;

import android.view.animation.Animation;

import java.util.ArrayList;

public class BaseAnimation
  implements Animation.AnimationListener
{
  /**
   * Created once in the constructor and never cleared here, so every builder call appends to what
   * earlier calls added.
   */
  protected ArrayList animations;
  protected int duration;
  protected long startOffset;
  protected String tag;
  protected int repeatCount;
  protected long delay;
  /**
   * SlideAnimator stores the offset it applies here; the other subclasses leave both at 0.
   */
  public float translateX = 0.0F;
  public float translateY = 0.0F;

  public BaseAnimation()
  {
    this.duration = 1000;
    this.repeatCount = 0;
    this.startOffset = 0L;
    this.animations = new ArrayList();
  }

  /**
   * Returns the live list, not a copy; subclasses override this to build and append their
   * animations before returning it.
   */
  public ArrayList getAnimations()
  {
    return this.animations;
  }

  public void onAnimationEnd(Animation paramAnimation)
  {
  }

  public void onAnimationRepeat(Animation paramAnimation)
  {
  }

  public void onAnimationStart(Animation paramAnimation)
  {
  }

  public void setDuration(int paramInt)
  {
    this.duration = paramInt;
  }

  public void setDelay(long paramLong)
  {
    this.delay = paramLong;
  }

  public void addAnimation(Animation paramAnimation)
  {
    this.animations.add(paramAnimation);
  }

  public void setTag(String paramString)
  {
    this.tag = paramString;
  }

  public void setRepeatCount(int paramInt)
  {
    this.repeatCount = paramInt;
  }

  public void setStartOffset(long paramLong)
  {
    this.startOffset = paramLong;
  }

  public int getDuration()
  {
    return this.duration;
  }

  public long getDelay()
  {
    return this.delay;
  }

  public String getTag()
  {
    return this.tag;
  }

  public int getRepeatCount()
  {
    return this.repeatCount;
  }

  public long getStartOffset()
  {
    return this.startOffset;
  }
}
