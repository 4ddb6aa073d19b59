package com.wellavo.android.animation.curve;

import java.util.ArrayList;
import java.util.List;

/**
 * Control points of a Catmull-Rom curve, which passes through every one of them.
 */
public class CurvePoints extends ArrayList<CurvePoint> {

	/**
	 * steps points on each segment from its start, then the last control point.
	 */
	public List<CurvePoint> interpolate(int steps) {
		List<CurvePoint> result = new ArrayList<CurvePoint>();
		for (int i = 0; i < size() - 1; i++)
			for (int j = 0; j < steps; j++)
				result.add(pointAt(i, j / (float) steps));
		result.add(new CurvePoint(get(size() - 1)));
		return result;
	}

	/**
	 * count points evenly spread over the whole curve, from the first control point to the last.
	 */
	public List<CurvePoint> sample(int count) {
		List<CurvePoint> result = new ArrayList<CurvePoint>();
		int segments = size() - 1;
		for (int k = 0; k < count; k++) {
			float t = count > 1 ? k * segments / (float) (count - 1) : 0;
			int i = Math.min((int) t, Math.max(segments - 1, 0));
			result.add(segments > 0 ? pointAt(i, t - i) : new CurvePoint(get(0)));
		}
		return result;
	}

	// The point at t (0 to 1) on the segment from point i to point i + 1; the ends repeat.
	private CurvePoint pointAt(int i, float t) {
		CurvePoint p0 = get(Math.max(i - 1, 0));
		CurvePoint p1 = get(i);
		CurvePoint p2 = get(i + 1);
		CurvePoint p3 = get(Math.min(i + 2, size() - 1));
		return new CurvePoint(blend(p0.x, p1.x, p2.x, p3.x, t), blend(p0.y, p1.y, p2.y, p3.y, t),
				blend(p0.z, p1.z, p2.z, p3.z, t));
	}

	private static float blend(float p0, float p1, float p2, float p3, float t) {
		return 0.5f * (2 * p1 + (p2 - p0) * t + (2 * p0 - 5 * p1 + 4 * p2 - p3) * t * t
				+ (3 * p1 - p0 - 3 * p2 + p3) * t * t * t);
	}
}
