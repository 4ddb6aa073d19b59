package com.wellavo.android.book;

/**
 * Guards page changes: one flip at a time.
 */
public class BookState {
	private static BookState instance;
	public boolean isFliping;
	public boolean orientationChanged;

	public static BookState getInstance() {
		if (instance == null)
			instance = new BookState();
		return instance;
	}

	/**
	 * False while a flip runs; otherwise claims the flip for the caller.
	 */
	public synchronized boolean canFlip() {
		if (isFliping)
			return false;
		isFliping = true;
		return true;
	}

	// Releases a claimed flip that loaded nothing, such as one at a section's edge.
	public void cancelFlip() {
		isFliping = false;
	}

	// Releases the flip once the new page is live.
	public void finishFlip() {
		isFliping = false;
	}
}
