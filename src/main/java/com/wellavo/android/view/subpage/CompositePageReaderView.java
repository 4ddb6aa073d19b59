package com.wellavo.android.view.subpage;

import android.content.Context;

import com.wellavo.android.view.component.moudle.enbedpage.AdapterViewPage;
import com.wellavo.android.view.component.moudle.enbedpage.ViewPageAdapter;

import java.util.ArrayList;

/**
 * A section's pages shown inside a layout, through an embedded page over their ids.
 */
public class CompositePageReaderView extends AdapterViewPage {
	public CompositePageReaderView(Context context, ArrayList pageIds) {
		super(context);
		setAdapter(new ViewPageAdapter(context, pageIds));
	}
}
