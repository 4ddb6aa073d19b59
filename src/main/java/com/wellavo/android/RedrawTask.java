package com.wellavo.android;

class RedrawTask
  implements Runnable
{
  final AnimationHost host;

  RedrawTask(AnimationHost paramAnimationHost)
  {
    this.host = paramAnimationHost;
  }

  /**
   * Same effect as RefreshTask: it refreshes host.parent, which must be non-null.
   */
  public void run()
  {
    this.host.parent.refresh();
  }
}
