/*
 * Lets a page listener take GestureDetector double-tap callbacks under the book's own type.
 */
package com.wellavo.android.book;

import android.view.GestureDetector;

public interface DoubleTapListener extends GestureDetector.OnDoubleTapListener {
}
