/*
 * Shows the image whose index arrives as msg.what, then asks for a redraw, which postInvalidate
 * allows from any thread.
 */
package com.wellavo.android.view.component.moudle.imageseq;

import android.os.Handler;
import android.os.Message;

class VerFlipperHandler extends Handler {
	final Wellavo3DViewVerFlipper flipper;

	VerFlipperHandler(Wellavo3DViewVerFlipper flipper) {
		this.flipper = flipper;
	}

	@Override
	public void handleMessage(Message msg) {
		flipper.showImage(msg.what);
		flipper.postInvalidate();
	}
}
