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
   * host.parent must be non-null when this runs.
   */
  public void run()
  {
    this.host.parent.refresh();
  }
}
