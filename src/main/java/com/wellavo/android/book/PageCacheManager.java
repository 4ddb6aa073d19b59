/*
 * Serves PageData by id for BookController.loadPage from a map that background tasks fill with
 * pages of the current section. getPage compares the section it tracks with BookController's
 * currentSection by id. On a change, it cancels a running prefetch, empties the map, starts a
 * PrefetchSectionTask for the new section and loads the requested page directly. preloadSection
 * primes the map with the book's first section through PreloadSectionTask.
 */
package com.wellavo.android.book;

import android.content.Context;
import android.os.AsyncTask;

import com.wellavo.android.data.PageDataFactory;
import com.wellavo.android.data.model.PageData;
import com.wellavo.android.data.model.SectionData;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PageCacheManager
{
	private static PageCacheManager instance;
	// filled by the prefetch in the background while the UI thread reads and clears it
	Map pageCache = Collections.synchronizedMap(new HashMap());
	private AsyncTask loadTask = null;
	private SectionData currentSection;
	
	public static PageCacheManager getInstance()
	{
		if(instance==null)
		instance=new PageCacheManager();
		return instance;
	}
	final PageData fetchPage(Context context, String pageId)
	{
		return PageDataFactory.getInstance().loadPage(context, pageId);
	}
	public PageData getPage(Context context, String id)
	{
		PageData page = null;
		if(currentSection==null||!currentSection.id.equals(BookController.getInstance().currentSection.id))
		{
			// current section changed.
			if(loadTask!=null&&loadTask.getStatus()==AsyncTask.Status.RUNNING)
			{
				loadTask.cancel(true);
			}
			if(pageCache!=null)
				pageCache.clear();
			currentSection=BookController.getInstance().currentSection;
			loadTask = new PrefetchSectionTask(this, context);
			loadTask.execute(new SectionData[]{BookController.getInstance().currentSection});
			page=fetchPage(context, id);
		}
		else
		{
			// A cache miss loads the page from PageDataFactory without storing it, so only the
			// background tasks add entries.
			if(pageCache.get(id)!=null)
				page=(PageData)pageCache.get(id);
			else
				page=fetchPage(context, id);
		}
		return page;
	}
	
	public void preloadSection(Context context)
	{
		loadTask = new PreloadSectionTask(this, context);
		currentSection=BookController.getInstance().book.getSections().get(0);
		loadTask.execute(new SectionData[]{BookController.getInstance().book.getSections().get(0)});
	}
	
}
