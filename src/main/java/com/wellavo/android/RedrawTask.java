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
   * Same effect as RefreshTask: it refreshes the reader.
   */
  public void run()
  {
    this.host.activity.refresh();
  }
}
