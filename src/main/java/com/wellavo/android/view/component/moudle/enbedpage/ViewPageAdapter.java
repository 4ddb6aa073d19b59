package com.wellavo.android.view.component.moudle.enbedpage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.wellavo.android.book.BookController;
import com.wellavo.android.view.ViewPage;

import java.util.ArrayList;

public class ViewPageAdapter extends BaseAdapter {

	private ArrayList items;
	private Context context;

	public ViewPageAdapter(Context context, ArrayList items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		// items must be non-null.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewPage page;
		// Content is loaded only for a newly built page; a passed-in convertView is returned as it
		// is when it already shows this position's page.
		if (null == convertView || !items.get(position).equals(((ViewPage) convertView).getPageData().getId())) {
			page = new ViewPage(context, null, null);
			// Each item is a String key handed to BookController.loadContent.
			page.setPageData(BookController.getInstance().loadContent((String) items.get(position)));
		} else {
			page = (ViewPage) convertView;
		}

		return page;
	}
}
