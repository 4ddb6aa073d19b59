package com.wellavo.android.book;

import android.view.MotionEvent;

/**
 * Hands the touches that components take to the page container's gesture detector, so that a
 * fling over a component still turns the page.
 */
public class TouchRouter {
	private static TouchRouter instance;
	TouchHandler handler;

	public static TouchRouter getInstance() {
		if (instance == null)
			instance = new TouchRouter();
		return instance;
	}

	public boolean handleTouch(MotionEvent event) {
		return handler != null && handler.onTouchEvent(event);
	}
}
