package com.wellavo.android.view.component.moudle.enbedpage;

import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.wellavo.android.view.ViewPage;

/**
 * AdapterView that lays out and starts one contained ViewPage when one is set.
 */
public class AdapterViewPage extends AdapterView {
	private ViewPage page;

	public AdapterViewPage(Context context) {
		super(context);
	}

	public void setPageAdapter(ViewPageAdapter adapter) {
		// AdapterView refuses addView, so the first page goes in with addViewInLayout.
		page = (ViewPage) adapter.getView(0, null, this);
		addViewInLayout(page, -1, page.getPageLayoutParams());
	}

	@Override
	public ViewPageAdapter getAdapter() {
		return null;
	}

	public View getSelectedView() {
		return null;
	}

	public void setSelection(int position) {

	}

	/**
	 * Lays out the contained page at its own size and starts it.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		if (page != null) {
			// The page sits at the view's origin and is sized from its own layout params; l, t, r
			// and b are not used.
			page.layout(0, // Left
					0, // Top
					page.getLayoutParams().width, // Right
					page.getLayoutParams().height); // Bottom

			// startComponents runs on every layout pass.
			page.startComponents();
		}
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// Any adapter that is not a ViewPageAdapter makes this cast throw.
		setPageAdapter((ViewPageAdapter) adapter);
	}
}
