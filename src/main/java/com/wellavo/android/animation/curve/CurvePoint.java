/*
 * A point with three coordinates; the second constructor copies another point's values into a new
 * one.
 */
package com.wellavo.android.animation.curve;

public class CurvePoint {
	public float x;
	public float y;
	public float z;

	public CurvePoint(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public CurvePoint(CurvePoint point) {
		this(point.x, point.y, point.z);
	}
}
