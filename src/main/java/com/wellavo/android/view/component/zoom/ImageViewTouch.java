package com.wellavo.android.view.component.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its image into the view, and lets the reader zoom it by pinching or
 * double tapping and move the zoomed image by dragging.
 */
public class ImageViewTouch extends ImageView {
	private static final float MAX_ZOOM = 4f;
	private static final float DOUBLE_TAP_ZOOM = 2f;

	// Fits the image into the view; the reader's zoom and drag sit on top of it.
	private final Matrix baseMatrix = new Matrix();
	private final Matrix touchMatrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestures;

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (getZoom() > 1) {
					touchMatrix.postTranslate(-distanceX, -distanceY);
					applyMatrix();
				}
				return true;
			}

			// Zooms in at the tap, or back out to the fitted image.
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				if (getZoom() > 1) {
					touchMatrix.reset();
					applyMatrix();
				} else {
					zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
				}
				return true;
			}
		});
	}

	/**
	 * Shows the bitmap (null clears the view) fitted into the view; reset drops the reader's zoom.
	 */
	public void setBitmap(Bitmap bitmap, boolean reset) {
		setImageBitmap(bitmap);
		if (reset)
			touchMatrix.reset();
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	// Scales the image to fit the view, keeping its proportions, and centres it.
	private void fitImage() {
		baseMatrix.reset();
		Drawable drawable = getDrawable();
		if (drawable != null && drawable.getIntrinsicWidth() > 0 && getWidth() > 0) {
			float imageWidth = drawable.getIntrinsicWidth();
			float imageHeight = drawable.getIntrinsicHeight();
			float scale = Math.min(getWidth() / imageWidth, getHeight() / imageHeight);
			baseMatrix.setScale(scale, scale);
			baseMatrix.postTranslate((getWidth() - imageWidth * scale) / 2, (getHeight() - imageHeight * scale) / 2);
		}
		applyMatrix();
	}

	private void applyMatrix() {
		Matrix matrix = new Matrix(baseMatrix);
		matrix.postConcat(touchMatrix);
		setImageMatrix(matrix);
	}

	private float getZoom() {
		float[] values = new float[9];
		touchMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	// Zooms about (x, y), kept between the fitted image and MAX_ZOOM.
	private void zoomBy(float factor, float x, float y) {
		float zoom = getZoom();
		float target = Math.max(1, Math.min(MAX_ZOOM, zoom * factor));
		if (target == 1)
			touchMatrix.reset();
		else
			touchMatrix.postScale(target / zoom, target / zoom, x, y);
		applyMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress())
			gestures.onTouchEvent(event);
		return true;
	}
}
