/*
 * Counts down over the given total time and tick interval in milliseconds, then calls
 * onTimerFinish on the activity it was built with; ticks do nothing, so only the end of the
 * countdown matters.
 */
package com.wellavo.android;

import android.os.CountDownTimer;

public class ActivityTimer extends CountDownTimer
{
  final WellavoActivity activity;

  public ActivityTimer(WellavoActivity paramWellavoActivity, long paramLong1, long paramLong2)
  {
    super(paramLong1, paramLong2);
    this.activity = paramWellavoActivity;
  }

  public void onFinish()
  {
    this.activity.onTimerFinish();
  }

  public void onTick(long paramLong)
  {
  }
}
