/*
 * Turns a list of points into a chain of translate animations that walk a view along a smoothed
 * curve through them. The constructor feeds the points to CurvePoints and keeps the interpolated
 * result. getAnimations splits the duration into equal slices and makes one TranslateAnimation per
 * pair of neighbouring smoothed points, each delayed by its start offset so the steps run back to
 * back. ScreenScale sizes each move, per axis or uniformly as AppConfig.separateScales picks.
 */
package com.wellavo.android.animation;

import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.wellavo.android.animation.curve.CurvePoint;
import com.wellavo.android.animation.curve.CurvePoints;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.ScreenScale;

import java.util.ArrayList;
import java.util.List;

public class PathAnimator extends BaseAnimation
{
  ArrayList points;
  PointF lastPoint;
  /**
   * Holds the CurvePoint results of interpolate; pointCount caches their number.
   */
  List smoothedPoints;
  int interval;
  int startIndex = 0;
  int endIndex = 0;
  int pointCount;

  /**
   * The last point is read first, so an empty list throws an IndexOutOfBoundsException here.
   */
  public PathAnimator(ArrayList paramArrayList)
  {
    this.points = paramArrayList;
    this.lastPoint = ((PointF)this.points.get(-1 + this.points.size()));
    CurvePoints localCurvePoints = new CurvePoints();
    for (Object localObject : this.points)
    {
      PointF localPointF = (PointF)localObject;
      localCurvePoints.add(new CurvePoint(localPointF.x, localPointF.y, 0.0F));
    }
    // Whole-number division: 10 input points give 5, while 60 give 0, which is raised to 1 so
    // interpolate never gets zero.
    int i = 50 / this.points.size();
    if (i == 0)
      i = 1;
    this.smoothedPoints = localCurvePoints.interpolate(i);
    this.pointCount = this.smoothedPoints.size();
  }

  public ArrayList getAnimations()
  {
    // Integer division drops the remainder: 1000 ms over 30 points gives 33 ms slices, and the
    // last 10 ms go unused.
    this.interval = (getDuration() / this.pointCount);
    // Starts at 1 because each step moves from point i-1 to point i, giving pointCount-1
    // animations.
    for (int i = 1; i < this.pointCount; i++)
    {
      Animation localTranslateAnimation;
      if (this.pointCount != i)
      {
        // Each move runs from 0 to the gap between the two points times the scale; for example,
        // points (10,20) and (16,28) with scale 2 move the view by (12,16) pixels, since type 0 is
        // Animation.ABSOLUTE.
        CurvePoint localCurvePoint1 = new CurvePoint((CurvePoint)this.smoothedPoints.get(i - 1));
        CurvePoint localCurvePoint2 = new CurvePoint((CurvePoint)this.smoothedPoints.get(i));
        // either separate horizontal/vertical screen scales or one uniform scale
        if (AppConfig.separateScales)
          localTranslateAnimation = new TranslateAnimation(0, 0.0F, 0, (localCurvePoint2.x - localCurvePoint1.x) * ScreenScale.scaleX, 0, 0.0F, 0, (localCurvePoint2.y - localCurvePoint1.y) * ScreenScale.scaleY);
        else
          localTranslateAnimation = new TranslateAnimation(0, 0.0F, 0, (localCurvePoint2.x - localCurvePoint1.x) * ScreenScale.scale, 0, 0.0F, 0, (localCurvePoint2.y - localCurvePoint1.y) * ScreenScale.scale);
      }
      else
      {
        CurvePoint localCurvePoint1 = new CurvePoint((CurvePoint)this.smoothedPoints.get(i - 1));
        if (AppConfig.separateScales)
          localTranslateAnimation = new TranslateAnimation(0, 0.0F, 0, (lastPoint.x - localCurvePoint1.x) * ScreenScale.scaleX, 0, 0.0F, 0, (lastPoint.y - localCurvePoint1.y) * ScreenScale.scaleY);
        else
          localTranslateAnimation = new TranslateAnimation(0, 0.0F, 0, (lastPoint.x - localCurvePoint1.x) * ScreenScale.scale, 0, 0.0F, 0, (lastPoint.y - localCurvePoint1.y) * ScreenScale.scale);
      }
      localTranslateAnimation.setDuration(this.interval);
      localTranslateAnimation.setAnimationListener(this);
      // fillAfter keeps each step's end offset applied once that step finishes.
      localTranslateAnimation.setFillAfter(true);
      localTranslateAnimation.setRepeatCount(0);
      // Step i waits for the i-1 steps before it: with 25 ms slices, step 3 starts at 50 ms, just
      // as step 2 ends.
      localTranslateAnimation.setStartOffset(this.interval * (i - 1));
      this.animations.add(localTranslateAnimation);
    }
    return this.animations;
  }
}
