package com.wellavo.android.view.component;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Shows the frames of an ImageGifComponent one after another: message 1 shows the next frame and
 * sends itself again after the owner's frame time.
 */
class FrameHandler extends Handler {
	// Frame time in ms when the model gives no duration.
	private static final int DEFAULT_FRAME_TIME = 100;
	private final ImageGifComponent owner;

	FrameHandler(ImageGifComponent owner) {
		super(Looper.getMainLooper());
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1 || !owner.running)
			return;
		owner.nextFrame();
		// nextFrame stops the owner after a whole pass when it is looping.
		if (owner.running)
			sendEmptyMessageDelayed(1, owner.frameTime > 0 ? owner.frameTime : DEFAULT_FRAME_TIME);
	}
}
