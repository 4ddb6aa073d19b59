/*
 * Runs on an AsyncTask background thread, loading the pages of the one section passed to execute
 * through the owner's fetchPage. Each page goes into the owner's pageCache under its id.
 * PageCacheManager starts it when the current section changes, and onPostExecute passes the null
 * result to an empty hook.
 */
package com.wellavo.android.book;

import android.content.Context;
import android.os.AsyncTask;

import com.wellavo.android.data.model.SectionData;

class PrefetchSectionTask extends AsyncTask
{
	final PageCacheManager owner;
    private final Context context;
    
    PrefetchSectionTask(PageCacheManager manager, Context context)
    {
		this.owner=manager;
		this.context=context;
    }
    
    // caches every page of the section except the last one
    protected SectionData preloadPages(SectionData... params)
    {
    	// With four page ids, indices 0 to 2 are cached; a one-page section caches nothing.
    	for (int i=0;i<params[0].pageIds.size()-1;i++)
    	{
    		owner.pageCache.put(params[0].pageIds.get(i),owner.fetchPage(context, params[0].pageIds.get(i)));
    	}
    	return null;
    }
    protected void onPreloadFinished(SectionData params)
    {
    }
    
	@Override
	protected void onPreExecute()
	{
		
	}
	
	@Override
	protected Object doInBackground(Object... arg0)
	{
		return preloadPages((SectionData[])arg0);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		
		onPreloadFinished((SectionData)result);
	
	}
}
