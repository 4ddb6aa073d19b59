package com.wellavo.android.view.component.moudle;

import android.os.Handler;
import android.os.Message;

/**
 * Spins a 3D flipper after a swipe: while it is flinging, each message turns one page in the swipe's
 * direction and queues the next turn pageDelay ms later. A tap clears flinging and stops it.
 */
class FlipHandler extends Handler {
	final Wellavo3DViewFlipper owner;

	FlipHandler(Wellavo3DViewFlipper owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (owner.flinging) {
			owner.switchPage(owner.forward);
			sendEmptyMessageDelayed(owner.flipMessage, owner.pageDelay);
		}
	}
}
