/*
 * A RelativeLayout that serves as a book page: it can render itself into a bitmap and turns
 * touches it receives into page-turn commands. Touches that no child takes go to a TouchHandler,
 * which is built with this layout as its listener. onFling then sends horizontal swipes to
 * BookController.handleFling and, only when ScreenScale.verticalFlip is set, vertical swipes to
 * handleSwipe. captureBitmap hands back one shared cached bitmap, so each call redraws into the
 * same object that earlier callers may still hold.
 */
package com.wellavo.android.view.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.wellavo.android.book.BookController;
import com.wellavo.android.book.TouchHandler;
import com.wellavo.android.book.TouchListener;
import com.wellavo.android.common.Logger;
import com.wellavo.android.common.ScreenScale;

public class WellavoRelativeLayout extends RelativeLayout implements TouchListener{
	
	private TouchHandler flipHandler;
	
	private Bitmap cachedBitmap=null;
		
	public WellavoRelativeLayout(Context context) {
		super(context);
		flipHandler = new TouchHandler(context, this);
	}
	
	/**
	 * Returns the cached bitmap after drawing into it, or null when anything throws, e.g.
	 * createBitmap rejects a zero measured width before layout.
	 */
	public Bitmap captureBitmap(){
		Bitmap targetBitmap=null;
        try {
            // The cached bitmap is reused while its size matches the measured size. Otherwise
            // the old one is recycled before allocating, so two full-page bitmaps are not held at
            // once.
            if(cachedBitmap==null
            		||cachedBitmap.getWidth()!=this.getMeasuredWidth()
            		||cachedBitmap.getHeight()!=this.getMeasuredHeight()){
            	
            	if(cachedBitmap!=null){
            		cachedBitmap.recycle();
            		cachedBitmap=null;
            	}
            	
            	// fall back to a smaller bitmap format when memory runs out
            	try {        		
            		cachedBitmap = Bitmap.createBitmap(this.getMeasuredWidth(), this.getMeasuredHeight(), Bitmap.Config.RGB_565);
				} catch (OutOfMemoryError e) {
					// ALPHA_8 needs one byte per pixel instead of two but stores no colour.
					cachedBitmap = Bitmap.createBitmap(this.getMeasuredWidth(), this.getMeasuredHeight(), Bitmap.Config.ALPHA_8);
				}
            }
            targetBitmap=cachedBitmap;
            // Renders the whole view tree, children included, into the bitmap.
            draw(new Canvas(targetBitmap));
        } catch (Exception e) {
        	e.printStackTrace();
        	targetBitmap = null;
        }
        return targetBitmap;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Touches that no component took; components hand theirs over through TouchRouter.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		flipHandler.onTouchEvent(ev);
		// Returning true claims the gesture so the later move and up events keep arriving and the
		// handler sees the complete fling.
		return true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean ret = true;
		try {
			// Gestures with two or more pointers are consumed without any page action, since ret
			// stays true.
			if (e1.getPointerCount()<2) {
				if (e1 != null && e2 != null) {
					// A fling needs more than 80 px of travel and more than 100 px/s of speed,
					// e.g. from x=500 to x=400 is 100 px leftward and gives handleFling(1); the
					// same distance rightward gives -1.
					if ((e1.getX() - e2.getX()) > 80
							&& Math.abs(velocityX) > 100) {
						BookController.getInstance().handleFling(1);
					}

					if ((e1.getX() - e2.getX()) < -80
							&& Math.abs(velocityX) > 100) {
						BookController.getInstance().handleFling(-1);
					}

					// Vertical swipes use an 80 px travel and 50 px/s speed threshold and are
					// checked separately from horizontal ones, so one diagonal swipe can trigger
					// both a fling and a swipe.
					if (ScreenScale.verticalFlip) {
						if ((e1.getY() - e2.getY()) > 80
								&& Math.abs(velocityY) > 50) {
							BookController.getInstance().handleSwipe(1);
						}

						if ((e1.getY() - e2.getY()) < -80
								&& Math.abs(velocityY) > 50) {
							BookController.getInstance().handleSwipe(-1);
						}
					}
				} else {
					ret = false;
				}
			}	
		} catch (Exception exception) {
			// Any failure is logged and the fling is reported as not handled.
			Logger.log(this.getClass().toString(), "onFling", exception.toString());
			ret = false;
		}
		return ret;

	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, final float distanceX,
			final float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	
}
