package com.wellavo.android.view.pageflip;

import android.os.CountDownTimer;

import com.wellavo.android.book.BookController;

/**
 * Ends PageWidget's automatic flip once the flip time is over: the view is put back and the book
 * plays the new page.
 */
class AutoFlipTimer extends CountDownTimer {
	final PageWidget flipView;

	AutoFlipTimer(PageWidget flipView, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.flipView = flipView;
	}

	@Override
	public void onTick(long millisUntilFinished) {
	}

	@Override
	public void onFinish() {
		flipView.reset();
		BookController.getInstance().resumePlayback();
	}
}
