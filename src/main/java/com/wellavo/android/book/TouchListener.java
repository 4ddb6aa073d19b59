package com.wellavo.android.book;

import android.view.GestureDetector;

/**
 * Hears the gestures of a page: flings turn pages.
 */
public interface TouchListener extends GestureDetector.OnGestureListener {
}
