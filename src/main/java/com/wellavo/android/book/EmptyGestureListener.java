/*
 * Provides do-nothing implementations of TouchListener and DoubleTapListener. Every boolean
 * callback returns false, so no touch, scroll, fling or tap is reported as handled, and the press
 * callbacks have empty bodies.
 */
package com.wellavo.android.book;

import android.view.MotionEvent;

/**
 * Empty gesture listener
 */
public class EmptyGestureListener implements TouchListener, DoubleTapListener
{

	@Override
	public boolean onDown(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e)
	{

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
	{
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e)
	{

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e)
	{
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e)
	{
		return false;
	}

}
