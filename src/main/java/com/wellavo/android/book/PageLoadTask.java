package com.wellavo.android.book;

import com.wellavo.android.view.ViewPage;

/**
 * Replaces the current page by the page with the given id.
 */
class PageLoadTask implements Runnable
{
	final BookController owner;
	final String pageId;

	PageLoadTask(BookController owner, String pageId)
	{
		this.owner = owner;
		this.pageId = pageId;
	}

	public void run()
	{
		ViewPage old = owner.getCurrentPage();
		if (old != null)
		{
			old.stop();
			old.release();
			owner.getPageContainer().removeView(old);
		}
		owner.attachPageById(new ViewPage(owner.getActivity(), null, null), pageId);
	}
}
