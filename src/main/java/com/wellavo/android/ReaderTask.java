/*
 * Runnable that, each time it runs, refreshes the components of viewPage, reached through the
 * reader's activity.
 */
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
    this.reader.activity.viewPage.refreshComponents();
  }
}
