package com.wellavo.android;

class RefreshTask
  implements Runnable
{
  final AnimationHost host;

  RefreshTask(AnimationHost paramAnimationHost)
  {
    this.host = paramAnimationHost;
  }

  /**
   * Refreshes the reader after the sensor turned the screen.
   */
  public void run()
  {
    this.host.activity.refresh();
  }
}
