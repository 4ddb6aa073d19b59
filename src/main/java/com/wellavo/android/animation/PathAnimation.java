/*
 * Moves a view along a smooth curve through the given points. The constructor wraps each PointF as
 * a CurvePoint at depth 0 and samples the curve at five times the point count. applyTransformation
 * then translates the view to the sample picked by interpolated time. Each frame's position
 * depends only on the time, not on the previous frame.
 */
package com.wellavo.android.animation;

import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.wellavo.android.animation.curve.CurvePoint;
import com.wellavo.android.animation.curve.CurvePoints;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PathAnimation extends Animation {
	
	private int startXType = Animation.ABSOLUTE;
	private int endXType = Animation.ABSOLUTE;
	private int startYType = Animation.ABSOLUTE;
	private int endYType = Animation.ABSOLUTE;

	private float startXValue = 0.0f;
	private float endXValue = 0.0f;
	private float startYValue = 0.0f;
	private float endYValue = 0.0f;

	private float startX;
	private float startY;
	private float endX;
	private float endY;

    ArrayList points;
    List path;
    int pointCount;
    int frameCount;
    float lastX;
    float lastY;
    
	public PathAnimation(ArrayList points2) {
		this.points = points2;
		CurvePoints points = new  CurvePoints();
		for (Iterator iter = this.points.iterator(); iter.hasNext();) {
			PointF element = (PointF) iter.next();
			points.add(new CurvePoint( element.x, element.y,0.0f));
		}
		// Example: 4 points ask for 20 samples. At least one sample is needed, since index 0 and
		// pointCount - 1 are read next.
		path = points.sample(this.points.size() * 5);
		pointCount = path.size();
		
		startX = ((CurvePoint)path.get(0)).x;
		startY = ((CurvePoint)path.get(0)).y;
		endX = ((CurvePoint)path.get(pointCount - 1)).x;
		endY = ((CurvePoint)path.get(pointCount - 1)).y;
	}
	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
    	float dx = 0;
        float dy = 0;

        
        // The index truncates: with 20 samples, time 0.5 picks index 9 and time 1 picks the last,
        // index 19. The translation replaces the matrix, so it is an offset from the view's
        // laid-out origin.
        dx = ((CurvePoint)path.get((int)(interpolatedTime * (pointCount - 1)))).x;
        dy = ((CurvePoint)path.get((int)(interpolatedTime * (pointCount - 1)))).y;
        t.getMatrix().setTranslate(dx, dy);
        

		
	}
	

	
	@Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // With ABSOLUTE types, resolveSize returns the stored values of 0, which replace the curve
        // endpoints set in the constructor.
        startX = resolveSize(startXType, startXValue,width, parentWidth);
        endX = resolveSize(endXType, endXValue, width, parentWidth);
        startY = resolveSize(startYType, startYValue,height, parentHeight);
        endY = resolveSize(endYType, endYValue, height, parentHeight);
    }

}
