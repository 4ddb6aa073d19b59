/*
 * Animation that moves a view along a quadratic Bezier curve. initialize resolves the start and
 * end coordinates, each given as a value plus a dimension type, against the view's and parent's
 * sizes, then builds the start, end and control points. applyTransformation evaluates the curve at
 * each interpolated time and sets a pure translation. The points are null until initialize has
 * run.
 */
package com.wellavo.android.animation;

import android.graphics.PointF;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class BezierAnimation extends Animation
{
  private int endXType = 0;
  private float endX;
  private int yType = 0;
  private int endYType = 0;
  private float endXValue = 0.0F;
  private float startX;
  private float startY;
  private float endY;
  private PointF startPoint;
  private PointF controlPoint;
  private PointF endPoint;
  private int xType = 0;
  private float xValue = 0.0F;
  private float yValue = 0.0F;
  private float endYValue = 0.0F;

  /**
   * Arguments are start x, end x, start y, end y in that order, all given type 0, which is
   * Animation.ABSOLUTE, so each value is taken as pixels.
   */
  public BezierAnimation(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4)
  {
    this.xValue = paramFloat1;
    this.endXValue = paramFloat2;
    this.yValue = paramFloat3;
    this.endYValue = paramFloat4;
    this.xType = 0;
    this.endXType = 0;
    this.yType = 0;
    this.endYType = 0;
  }

  /**
   * Each value follows its own type as in TranslateAnimation; for example,
   * Animation.RELATIVE_TO_SELF with 0.5 resolves to half the view's width or height.
   */
  public BezierAnimation(int paramInt1, float paramFloat1, int paramInt2, float paramFloat2, int paramInt3, float paramFloat3, int paramInt4, float paramFloat4)
  {
    this.xValue = paramFloat1;
    this.endXValue = paramFloat2;
    this.yValue = paramFloat3;
    this.endYValue = paramFloat4;
    this.xType = paramInt1;
    this.endXType = paramInt2;
    this.yType = paramInt3;
    this.endYType = paramInt4;
  }

  // quadratic Bezier value at t = paramFloat1
  private long bezierValue(float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4)
  {
    // For t = 0.5 with start 0, control 0 and end 100 this gives 0.25*0 + 0.5*0 + 0.25*100 = 25;
    // Math.round returns a long, so fractions of a pixel are dropped.
    long l = Math.round(Math.pow(1.0F - paramFloat1, 2.0D) * paramFloat2 + 2.0F * (1.0F - paramFloat1) * paramFloat1 * paramFloat3 + Math.pow(paramFloat1, 2.0D) * paramFloat4);
    return l;
  }

  protected void applyTransformation(float paramFloat, Transformation paramTransformation)
  {
    // The rounded long widens back to float, so the view moves in whole pixels from frame to
    // frame.
    float f1 = bezierValue(paramFloat, this.startPoint.x, this.controlPoint.x, this.endPoint.x);
    float f2 = bezierValue(paramFloat, this.startPoint.y, this.controlPoint.y, this.endPoint.y);
    paramTransformation.getMatrix().setTranslate(f1, f2);
  }

  public void initialize(int paramInt1, int paramInt2, int paramInt3, int paramInt4)
  {
    // initialize passes width, height, parent width and parent height; x values resolve against
    // the widths and y values against the heights.
    super.initialize(paramInt1, paramInt2, paramInt3, paramInt4);
    this.startX = resolveSize(this.xType, this.xValue, paramInt1, paramInt3);
    this.endX = resolveSize(this.endXType, this.endXValue, paramInt1, paramInt3);
    this.startY = resolveSize(this.yType, this.yValue, paramInt2, paramInt4);
    this.endY = resolveSize(this.endYType, this.endYValue, paramInt2, paramInt4);
    // With start (0,0) and end (100,100) the control point is (0,100), so at t = 0.5 the view sits
    // at (25,75) and covers height faster than width early on.
    this.startPoint = new PointF(this.startX, this.startY);
    this.endPoint = new PointF(this.endX, this.endY);
    // control point bends the path: horizontal start, vertical end
    this.controlPoint = new PointF(this.startX, this.endY);
  }
}
