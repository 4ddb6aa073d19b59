package com.wellavo.android.view.widget.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * A plain image view, one page of a view flipper.
 */
public class CommonImageView extends ImageView {

	public CommonImageView(Context context) {
		super(context);
	}
}
