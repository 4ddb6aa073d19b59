/*
 * Spins a view one full turn about its vertical centre axis while shifting it in depth, using a
 * decelerating interpolator and keeping the end state.
 */
package com.wellavo.android.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation {

	Camera camera = new Camera();

	int pivotX, pivotY;

	boolean forward;

	public FlipAnimation(boolean forward) {
		this.forward = forward;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		Matrix matrix = t.getMatrix();
		camera.save();
		int plus = 1;
		if (forward) {
			plus = -1;
		} else {
			// Backward runs time in reverse with a positive angle; forward uses a negative angle.
			interpolatedTime = 1 - interpolatedTime;
		}
		// Depth offset is -20 at time 0, -10 halfway and 0 at time 1.
		camera.translate(0.0f, 0.0f, 20f * (interpolatedTime - 1));
		camera.rotateY(plus * (360f * interpolatedTime));
		camera.getMatrix(matrix);
		// The pivot moves to the origin before the camera matrix and back after it, so the spin
		// centres on the view.
		matrix.preTranslate(-pivotX, -pivotY);
		matrix.postTranslate(pivotX, pivotY);
		camera.restore();
	}

	@Override
	public void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		pivotX = width / 2;
		pivotY = height / 2;
		setFillAfter(true);
		setInterpolator(new DecelerateInterpolator());
	}
}
