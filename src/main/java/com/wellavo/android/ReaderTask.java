package com.wellavo.android;

class ReaderTask
  implements Runnable
{
  final ReaderView reader;

  ReaderTask(ReaderView paramReaderView)
  {
    this.reader = paramReaderView;
  }

  public void run()
  {
    // reader.parent and its parent must both be non-null when this runs.
    this.reader.parent.parent.update();
  }
}
