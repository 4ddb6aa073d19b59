package com.wellavo.android.view.subpage;

import android.view.GestureDetector;

import com.wellavo.android.book.EmptyGestureListener;

/**
 * Takes the touches of components while a sub page is active (AppConfig.subPageActive).
 */
public class SubPageManager {
	private static SubPageManager instance;

	public GestureDetector gestureDetector = new GestureDetector(new EmptyGestureListener());

	public static SubPageManager getInstance() {
		if (instance == null)
			instance = new SubPageManager();
		return instance;
	}
}
