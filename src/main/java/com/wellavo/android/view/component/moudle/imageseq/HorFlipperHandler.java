package com.wellavo.android.view.component.moudle.imageseq;

import android.os.Handler;
import android.os.Message;

class HorFlipperHandler extends Handler {
	final Wellavo3DViewHorFlipper flipper;

	HorFlipperHandler(Wellavo3DViewHorFlipper flipper) {
		this.flipper = flipper;
	}

	@Override
	public void handleMessage(Message msg) {
		// Acts only when what equals showMessage, and shows currentIndex as it is when the
		// message is handled, not when it was sent.
		if (msg.what == flipper.showMessage) {
			flipper.showImage(flipper.currentIndex);
		}

	}
}
