/*
 * Countdown that, when it ends, makes the sequencer's view visible and starts on it the animation
 * at currentIndex in animationSet, so that index and list must be ready before time runs out.
 */
package com.wellavo.android.animation;

import android.os.CountDownTimer;
import android.view.View;

public class DelayedStartTimer extends CountDownTimer
{
  final AnimationSequencer owner;

  public DelayedStartTimer(AnimationSequencer paramAnimationSequencer, long paramLong1, long paramLong2)
  {
    super(paramLong1, paramLong2);
    this.owner = paramAnimationSequencer;
  }

  public void onFinish()
  {
    this.owner.view.setVisibility(View.VISIBLE);
    this.owner.view.startAnimation(this.owner.animationSet.getAnimations().get(this.owner.currentIndex));
  }

  public void onTick(long paramLong)
  {
  }
}
