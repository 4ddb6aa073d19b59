package com.wellavo.android.view.component.moudle;

import android.os.Handler;
import android.os.Message;

/**
 * Auto-play of a flipper: while it plays, each flip message shows the next page and queues the
 * next flip one interval later.
 */
class AutoPlayHandler extends Handler {
	final WellavoViewFlipper owner;

	AutoPlayHandler(WellavoViewFlipper owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == owner.flipMessage && owner.playing) {
			owner.showNext();
			sendMessageDelayed(obtainMessage(owner.flipMessage), owner.interval);
		}
	}
}
