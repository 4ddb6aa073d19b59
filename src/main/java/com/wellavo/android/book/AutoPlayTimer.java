package com.wellavo.android.book;

import android.os.CountDownTimer;

import com.wellavo.android.common.ScreenScale;

/**
 * Book auto play: when it runs out, turns to the next page, unless auto play was turned off
 * meanwhile.
 */
class AutoPlayTimer extends CountDownTimer
{
	final BookController owner;

	AutoPlayTimer(BookController owner, long millisInFuture, long countDownInterval)
	{
		super(millisInFuture, countDownInterval);
		this.owner = owner;
	}

	@Override
	public void onTick(long millisUntilFinished)
	{
	}

	@Override
	public void onFinish()
	{
		if (ScreenScale.autoPlay)
			owner.handleFling(1);
	}
}
