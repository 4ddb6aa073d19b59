package com.wellavo.android.view.component.moudle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Pauses a flipper's auto-play while the screen is off, and lets it run again once the user is
 * back.
 */
class ScreenStateReceiver extends BroadcastReceiver {
	final WellavoViewFlipper owner;

	ScreenStateReceiver(WellavoViewFlipper owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			owner.userPresent = false;
			owner.updateAutoPlay();
		} else if (Intent.ACTION_USER_PRESENT.equals(action)) {
			owner.userPresent = true;
			owner.updateAutoPlay();
		}
	}
}
