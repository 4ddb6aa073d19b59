package com.wellavo.android.book;

import android.content.Context;
import android.view.GestureDetector;

/**
 * The page container's gesture detector. Components hand it their touches through TouchRouter.
 */
public class TouchHandler extends GestureDetector {
	public TouchHandler(Context context, TouchListener listener) {
		super(context, listener);
		TouchRouter.getInstance().handler = this;
	}
}
