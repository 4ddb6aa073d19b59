package com.wellavo.android.view.component.moudle.slide;

import android.os.Handler;
import android.os.Message;

/**
 * Scrolls a slide one pixel at a time, speed pixels a second, in its scroll direction until the
 * row can move no further that way.
 */
class SlideHandler extends Handler {
	final HorizontalSlide owner;

	SlideHandler(HorizontalSlide owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == owner.scrollMessage && owner.scrollDirection != 0
				&& owner.canScrollHorizontally(owner.scrollDirection)) {
			owner.scrollStep();
			sendEmptyMessageDelayed(owner.scrollMessage, 1000 / owner.speed);
		}
	}
}
