/*
 * Countdown that, once finished, opens WellavoActivity, queues a ReaderTask on the start screen's
 * ViewPage and closes the start screen; ticks do nothing.
 */
package com.wellavo.android;

import android.content.Intent;
import android.os.CountDownTimer;

public class ReaderView extends CountDownTimer {
	final BeginActivity activity;
	public ReaderView( BeginActivity paramBeginActivity, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		activity = paramBeginActivity;
	}

	@Override
	public void onFinish() {
		Intent intent = new Intent(this.activity,WellavoActivity.class);
		activity.startActivity(intent);
		activity.viewPage.post(new ReaderTask(this));
		this.activity.finish();
		
	}

	@Override
	public void onTick(long millisUntilFinished) {

	}

}
