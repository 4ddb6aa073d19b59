package com.wellavo.android.book;

/**
 * Shows the page with the given id in place of the current one, as PageLoadTask does.
 */
class ShowPageTask extends PageLoadTask
{
	ShowPageTask(BookController owner, String pageId)
	{
		super(owner, pageId);
	}
}
