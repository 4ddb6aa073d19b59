/*
 * Draws a page-curl flip: a touch point dragged from one page corner defines a fold, and each
 * frame paints the page around the lifted region, the page beneath the curl, the mirrored back of
 * the folded flap and gradient shadows along the fold and flap edges. Touch events, real or
 * synthesized by flipPage, move touchPoint, and pickCorner fixes the corner. After release a
 * Scroller carries touchPoint onward, and computeScroll feeds each position back and requests
 * another frame. onDraw must run calcBezierPoints first and drawCurrentPage before the shadow
 * methods, because they share the geometry points, pagePath, the scratch clipPath and
 * rotateDegrees as fields. isFlippingForward picks which bitmap goes where and which shadow
 * variants run.
 */
package com.wellavo.android.view.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;
import com.wellavo.android.book.BookController;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.ScreenScale;

public class PageWidget extends AbstractPageFlipView {

	private static final String TAG = "PageWidget";
	/**
	 * Start at the screen size; setScreenSize replaces them, and pickCorner, startScroll, canFlip
	 * and the correction in calcBezierPoints read them.
	 */
	private int viewWidth = ScreenScale.screenWidth;
	private int viewHeight = ScreenScale.screenHeight;
	/**
	 * After pickCorner each is 0 or the view width/height; the backward branch of startScroll
	 * overwrites them with the screen size.
	 */
	private int cornerX = 0; // 拖拽点对应的页脚
	private int cornerY = 0;
	/**
	 * clipPath is scratch, rebuilt by every draw method before use; pagePath is built by
	 * drawCurrentPage and read by the later draw methods of the same frame.
	 */
	private Path clipPath, pagePath;
	/**
	 * Set on shadowPaint only while drawFoldShadow draws the mirrored flap.
	 */
	ColorMatrixColorFilter colorFilter;
	/**
	 * Reflection about the fold, rebuilt in drawFoldShadow from matrixValues.
	 */
	Matrix mirrorMatrix;
	/**
	 * Distance from touchPoint to the corner, set by calcBezierPoints; it sizes the back shadow
	 * strip and decides canFlip.
	 */
	float touchDistance;
	/**
	 * Set by the back-shadow methods and reused by drawFoldShadow, which runs after them in the
	 * same frame.
	 */
	float rotateDegrees;
	/**
	 * View diagonal, used as the length of every rotated shadow strip so it reaches across the
	 * page at any angle.
	 */
	float maxLength;
	Scroller scroller;
	Paint shadowPaint;
	int[] cornerColorsA, cornerColorsB; // 阴影颜色
	GradientDrawable backShadowLeft, backShadowRight; // 背面阴影
	GradientDrawable foldShadowLeft, foldShadowRight;
	GradientDrawable cornerBottomShadow, cornerTopShadow;
	GradientDrawable cornerRightShadow, cornerLeftShadow;
	/**
	 * Set by pickCorner; picks which of each mirrored gradient pair is used and the sign
	 * convention in drawCornerShadows.
	 */
	boolean isTopRightOrBottomLeft;
	/**
	 * Set by flipPage; chooses onDraw's bitmap order and shadow variants, and the scroll target in
	 * startScroll.
	 */
	boolean isFlippingForward;

	/**
	 * Created anew by each flipPage and cancelled by reset.
	 */
	AutoFlipTimer autoFlipTimer;

	// 点
	PointF touchPoint = new PointF();
	/**
	 * Fold geometry, recomputed by calcBezierPoints each frame. The first curve runs along the
	 * corner's horizontal edge from bezierStartPoint via bezierControlPoint to bezierEndA, the
	 * second along the vertical edge from bezierEndVertical via bezierControlVertical to
	 * bezierEndB; each vertex is its curve's midpoint.
	 */
	PointF bezierStartPoint = new PointF();
	PointF bezierControlPoint = new PointF();
	PointF bezierVertexA = new PointF();
	PointF bezierEndA = new PointF();
	PointF bezierEndVertical = new PointF();
	PointF bezierControlVertical = new PointF();
	PointF bezierVertexB = new PointF();
	PointF bezierEndB = new PointF();
	/**
	 * Midpoint between touchPoint and the corner.
	 */
	float midX;
	float midY;
	/**
	 * Only entries 0, 1, 3 and 4 are rewritten; the translation entries stay 0 and the last entry
	 * stays 1, so the values form a pure 2×2 map before drawFoldShadow adds its translations.
	 */
	float[] matrixValues = { 0, 0, 0, 0, 0, 0, 0, 0, 1.0F };

	public PageWidget(Context context) {
		super(context);
		// Diagonal of the initial size; setScreenSize recomputes it.
		maxLength = (float) Math.hypot(viewWidth, viewHeight);
		pagePath = new Path();
		clipPath = new Path();
		initShadowDrawables();
		shadowPaint = new Paint();
		shadowPaint.setStyle(Paint.Style.FILL);
		// Each of R, G and B becomes 0.55 times itself plus 80, squeezing every colour channel
		// into roughly 80 to 220 (255 gives about 220, 0 gives 80); alpha becomes 0.2 times the
		// source alpha.
		ColorMatrix colorMatrix = new ColorMatrix();
		float scale = 0.55F;
		int offset = 80;
		colorMatrix.set(new float[] { scale, 0.0F, 0.0F, 0.0F, offset, 0.0F, scale, 0.0F, 0.0F, offset, 0.0F, 0.0F, scale,
				0.0F, offset, 0.0F, 0.0F, 0.0F, 0.2F, 0.0F });
		colorFilter = new ColorMatrixColorFilter(colorMatrix);
		this.mirrorMatrix = new Matrix();
		scroller = new Scroller(getContext());
		touchPoint.x = 0.01F; // 不让x,y为0,否则在点计算时会有问题
		touchPoint.y = 0.01F;
	}

	// /*** 绘制翻起页的背面 */
	private void drawLeftBackShadow(Canvas canvas, Bitmap bitmap) {
		// 背面颜色
		int left, right;
		GradientDrawable shadowDrawable;
		// The polygon runs from the start point through both curve midpoints to bezierEndVertical
		// and the corner, so intersected with pagePath it leaves the part of the lifted region on
		// the corner side of the line joining the two midpoints.
		clipPath.reset();
		clipPath.moveTo(bezierStartPoint.x, bezierStartPoint.y);
		clipPath.lineTo(bezierVertexA.x, bezierVertexA.y);
		clipPath.lineTo(bezierVertexB.x, bezierVertexB.y);
		clipPath.lineTo(bezierEndVertical.x, bezierEndVertical.y);
		clipPath.lineTo(cornerX, cornerY);
		clipPath.close();

		// bezierStartPoint and bezierEndVertical sit 1.5 times as far from the corner as the two
		// control points, so the line joining them is parallel to the control-point line; this
		// angle turns the canvas's downward axis onto that line, pointing from the start point
		// toward bezierEndVertical.
		rotateDegrees = (float) Math.toDegrees(Math.atan2(bezierControlPoint.x - cornerX, bezierControlVertical.y
				- cornerY));
		// The strip is a quarter of the drag length wide: right of the start point for a top-right or
		// bottom-left corner, left of it otherwise. For example, a touchDistance of 400 gives a 100 px strip.
		if (isTopRightOrBottomLeft) {
			left = (int) bezierStartPoint.x;
			right = (int) (bezierStartPoint.x + touchDistance / 4);
			shadowDrawable = backShadowLeft;
		}
		else {
			left = (int) (bezierStartPoint.x - touchDistance / 4);
			right = (int) bezierStartPoint.x;
			shadowDrawable = backShadowRight;
		}

		// Both clips are applied before the rotation, so the bitmap is drawn unrotated and only
		// the shadow strip is turned; restore undoes clips and rotation together.
		canvas.save();
		canvas.clipPath(pagePath);
		canvas.clipPath(clipPath, Region.Op.INTERSECT);
		canvas.drawBitmap(bitmap, 0, 0, null);

		canvas.rotate(rotateDegrees, bezierStartPoint.x, bezierStartPoint.y);
		// Before rotation the strip hangs maxLength below the start point, so after rotation it
		// lies along the fold line.
		shadowDrawable.setBounds(left, (int) bezierStartPoint.y, right, (int) (maxLength + bezierStartPoint.y));
		shadowDrawable.draw(canvas);
		canvas.restore();

	}

	// /** 绘制翻起页 */
	private void drawCurrentPage(Canvas canvas, Bitmap bitmap, Path path) {
		// pagePath outlines the lifted region: the first curve from the start point to bezierEndA,
		// straight edges to the touch point and bezierEndB, the second curve to bezierEndVertical,
		// then back to the corner.
		pagePath.reset();
		pagePath.moveTo(bezierStartPoint.x, bezierStartPoint.y);
		pagePath.quadTo(bezierControlPoint.x, bezierControlPoint.y, bezierEndA.x, bezierEndA.y);
		pagePath.lineTo(touchPoint.x, touchPoint.y);
		pagePath.lineTo(bezierEndB.x, bezierEndB.y);
		pagePath.quadTo(bezierControlVertical.x, bezierControlVertical.y, bezierEndVertical.x, bezierEndVertical.y);
		pagePath.lineTo(cornerX, cornerY);
		pagePath.close();

		canvas.save();
		// XOR against the full canvas clip keeps everything outside path; onDraw passes the
		// pagePath just built, so the bitmap fills only the part of the page that is not lifted.
		canvas.clipPath(path, Region.Op.XOR);
		canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
		canvas.restore();
	}

	/**
	 * time is the scroll duration in ms. Flipping forward, the touch point runs from where it is to
	 * beyond the far side. From a right-side corner x ends at -viewWidth, otherwise at
	 * 2·viewWidth. y ends on the bottom edge for a bottom corner, else at 1. Example: width 800,
	 * touch.x 730, right corner gives offsetX -1530, ending at -800.
	 */
	private void startScroll(int time) {
		int offsetX, offsetY;
		if (cornerX > 0) {
			offsetX = -(int) (viewWidth + touchPoint.x);
		}
		else {
			offsetX = (int) (viewWidth - touchPoint.x + viewWidth);
		}

		if (cornerY > 0) {
			offsetY = (int) (viewHeight - touchPoint.y);
		}
		else {
			offsetY = (int) (1 - touchPoint.y);
		}
		// Forward flips continue from wherever the touch point is now.
		if (isFlippingForward) {
			scroller.startScroll((int) touchPoint.x, (int) touchPoint.y, offsetX, offsetY, time);
		}
		else {
			// Backward flips ignore the touch point: the corner is pinned to bottom-right and the
			// touch point sweeps along y = screenHeight - 1 from x = 10 - screenWidth by two
			// screen widths to screenWidth + 10. pickCorner is not rerun, so
			// isTopRightOrBottomLeft keeps the value it set for the bottom-left corner.
			cornerX = ScreenScale.screenWidth;
			cornerY = ScreenScale.screenHeight;
			scroller.startScroll(-ScreenScale.screenWidth + 10, ScreenScale.screenHeight - 1,
					ScreenScale.screenWidth * 2, 0, time);
		}
	}

	// /** 绘制翻起页背面 */
	private void drawRightBackShadow(Canvas canvas, Bitmap bitmap) {
		// Same drawing as drawLeftBackShadow fixed to its left-of-start strip and backShadowRight,
		// used on the backward path where startScroll pins the bottom-right corner.
		int left = (int) (bezierStartPoint.x - this.touchDistance / 4.0F);
		int right = (int) bezierStartPoint.x;
		GradientDrawable shadowDrawable = this.backShadowRight;

		this.clipPath.reset();
		this.clipPath.moveTo(this.bezierStartPoint.x, this.bezierStartPoint.y);
		this.clipPath.lineTo(this.bezierVertexA.x, this.bezierVertexA.y);
		this.clipPath.lineTo(this.bezierVertexB.x, this.bezierVertexB.y);
		this.clipPath.lineTo(this.bezierEndVertical.x, this.bezierEndVertical.y);
		this.clipPath.lineTo(this.cornerX, this.cornerY);
		this.clipPath.close();

		this.rotateDegrees = ((float) Math.toDegrees(Math.atan2(this.bezierControlPoint.x - this.cornerX,
				this.bezierControlVertical.y - this.cornerY)));
		canvas.save();
		canvas.clipPath(this.pagePath);
		canvas.clipPath(this.clipPath, Region.Op.INTERSECT);
		canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
		canvas.rotate(this.rotateDegrees, this.bezierStartPoint.x, this.bezierStartPoint.y);
		shadowDrawable
				.setBounds(left, (int) this.bezierStartPoint.y, right, (int) (this.maxLength + this.bezierStartPoint.y));
		shadowDrawable.draw(canvas);
		canvas.restore();
	}

	/** 绘制阴影 */
	private void drawFoldShadow(Canvas canvas, Bitmap bitmap) {
		// A quarter of the smaller corner-to-control gap, since each start/end point lies half
		// that gap beyond its control point; the cast truncates the sum before the integer
		// division. Example: cornerX 800, control x 600, start x 500 gives (500 + 600) / 2 = 550
		// and a width of 50; the vertical term is computed the same way.
		float shadowWidth = Math.min(Math.abs(
				(int) (bezierStartPoint.x + bezierControlPoint.x) / 2 - bezierControlPoint.x),
				Math.abs((int) (bezierEndVertical.y + bezierControlVertical.y) / 2 - bezierControlVertical.y));
		int left, right;
		GradientDrawable shadowDrawable;
		// The polygon through both curve midpoints, bezierEndA, the touch point and bezierEndB
		// covers the folded-over flap; intersected with pagePath it is where the mirrored page is
		// drawn.
		clipPath.reset();
		clipPath.moveTo(bezierVertexB.x, bezierVertexB.y);
		clipPath.lineTo(this.bezierVertexA.x, this.bezierVertexA.y);
		clipPath.lineTo(this.bezierEndA.x, this.bezierEndA.y);
		clipPath.lineTo(this.touchPoint.x, this.touchPoint.y);
		clipPath.lineTo(bezierEndB.x, bezierEndB.y);
		clipPath.close();

		if (isTopRightOrBottomLeft) {
			left = (int) (bezierStartPoint.x - 1);
			right = (int) (shadowWidth + bezierStartPoint.x + 1);
			shadowDrawable = this.foldShadowRight;
		}
		else {
			left = (int) (bezierStartPoint.x - shadowWidth - 1);
			right = (int) (bezierStartPoint.x + 1);
			shadowDrawable = this.foldShadowLeft;
		}
		canvas.save();
		canvas.clipPath(pagePath);
		canvas.clipPath(clipPath, Region.Op.INTERSECT);
		// The filter is set only for this draw and cleared right after, so shadowPaint carries no
		// filter elsewhere.
		this.shadowPaint.setColorFilter(this.colorFilter);
		// 以折线为轴镜像页面位图
		float distance = (float) Math.hypot(this.cornerX - bezierControlPoint.x, this.bezierControlVertical.y - this.cornerY);
		float unitX = (this.cornerX - bezierControlPoint.x) / distance;
		float unitY = (bezierControlVertical.y - this.cornerY) / distance;
		this.matrixValues[0] = (1.0F - 2.0F * unitY * unitY);
		this.matrixValues[1] = (unitY * (2.0F * unitX));
		this.matrixValues[3] = this.matrixValues[1];
		this.matrixValues[4] = (1.0F - unitX * (2.0F * unitX));
		this.mirrorMatrix.reset();
		this.mirrorMatrix.setValues(this.matrixValues);
		this.mirrorMatrix.preTranslate(-bezierControlPoint.x, -bezierControlPoint.y);
		this.mirrorMatrix.postTranslate(bezierControlPoint.x, bezierControlPoint.y);
		canvas.drawBitmap(bitmap, this.mirrorMatrix, this.shadowPaint);
		this.shadowPaint.setColorFilter(null);
		// rotateDegrees comes from the back-shadow method drawn earlier in this frame; the
		// control-point line is parallel to the start–end line, so the same angle fits this strip.
		canvas.rotate(rotateDegrees, bezierStartPoint.x, bezierStartPoint.y);
		shadowDrawable.setBounds(left, (int) bezierStartPoint.y, right, (int) (bezierStartPoint.y + this.maxLength));
		shadowDrawable.draw(canvas);
		canvas.restore();
	}

	/**
	 * Both control points are where the perpendicular bisector of the touch-to-corner segment
	 * crosses the lines of the corner's two edges; each start/end point lies half the
	 * corner-to-control gap further out. Example: corner (800, 1200), touch (600, 1000) gives mid
	 * (700, 1100), control x 600, control-vertical y 1000, start x 500 and bezierEndVertical y
	 * 900.
	 */
	private void calcBezierPoints() {
		midX = (touchPoint.x + cornerX) / 2;
		midY = (touchPoint.y + cornerY) / 2;
		bezierControlPoint.x = midX - (cornerY - midY) * (cornerY - midY) / (cornerX - midX);
		bezierControlPoint.y = cornerY;
		bezierControlVertical.x = cornerX;
		bezierControlVertical.y = midY - (cornerX - midX) * (cornerX - midX) / (cornerY - midY);
		bezierStartPoint.x = bezierControlPoint.x - (cornerX - bezierControlPoint.x) / 2;
		bezierStartPoint.y = cornerY;

		// 起始点超出页面时修正触摸点
		if (touchPoint.x > 0 && touchPoint.x < viewWidth) {
			if (bezierStartPoint.x < 0 || bezierStartPoint.x > viewWidth) {
				if (bezierStartPoint.x < 0) {
					bezierStartPoint.x = viewWidth - bezierStartPoint.x;
				}

				float cornerCutX = Math.abs(cornerX - touchPoint.x);
				float s = viewWidth * cornerCutX / bezierStartPoint.x;
				touchPoint.x = Math.abs(cornerX - s);
				float s2 = Math.abs(cornerX - touchPoint.x) * Math.abs(cornerY - touchPoint.y) / cornerCutX;
				touchPoint.y = Math.abs(cornerY - s2);

				midX = (touchPoint.x + cornerX) / 2;
				midY = (touchPoint.y + cornerY) / 2;
				bezierControlPoint.x = midX - (cornerY - midY) * (cornerY - midY) / (cornerX - midX);
				bezierControlPoint.y = cornerY;

				bezierControlVertical.x = cornerX;
				bezierControlVertical.y = midY - (cornerX - midX) * (cornerX - midX) / (cornerY - midY);
				bezierStartPoint.x = bezierControlPoint.x - (cornerX - bezierControlPoint.x) / 2;

			}
		}

		bezierEndVertical.x = cornerX;
		bezierEndVertical.y = bezierControlVertical.y - (cornerY - bezierControlVertical.y) / 2;

		// Measured after any correction, so canFlip sees the moved touch point.
		touchDistance = (float) Math.hypot(touchPoint.x - cornerX, touchPoint.y - cornerY);
		// bezierEndA is where the touch-to-control line meets the start-to-end line, bezierEndB
		// likewise for bezierControlVertical; getCrossPoint returns new objects, so these two
		// fields are replaced each frame rather than updated in place.
		bezierEndA = getCrossPoint(touchPoint, bezierControlPoint, bezierStartPoint, bezierEndVertical);
		bezierEndB = getCrossPoint(touchPoint, bezierControlVertical, bezierStartPoint, bezierEndVertical);
		// (P0 + 2·P1 + P2) / 4 is a quadratic Bézier at t = 0.5, so each vertex is the midpoint of
		// its curve.
		bezierVertexA.x = (bezierStartPoint.x + bezierControlPoint.x * 2 + bezierEndA.x) / 4;
		bezierVertexA.y = (bezierControlPoint.y * 2 + bezierStartPoint.y + bezierEndA.y) / 4;

		bezierVertexB.x = (bezierEndVertical.x + bezierControlVertical.x * 2 + bezierEndB.x) / 4;
		bezierVertexB.y = (bezierControlVertical.y * 2 + bezierEndVertical.y + bezierEndB.y) / 4;

	}

	// /** 初始化阴影效果对象 */
	private void initShadowDrawables() {
		// Each drawable is a linear gradient from its array's first colour to the second in its
		// orientation; each left/right or top/bottom pair shares colours and runs in opposite
		// directions.
		int[] colors = new int[] { 0x333333, 0xb0333333 };
		foldShadowLeft = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, colors);
		foldShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		foldShadowRight = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
		foldShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		cornerColorsA = new int[] { 0xff111111, 0x00111111 };
		backShadowRight = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, cornerColorsA);
		backShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		backShadowLeft = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, cornerColorsA);
		backShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);

		cornerColorsB = new int[] { 0x80111111, 0x00111111 };
		cornerLeftShadow = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, cornerColorsB);
		cornerRightShadow = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, cornerColorsB);
		cornerTopShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, cornerColorsB);
		cornerBottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, cornerColorsB);

		cornerLeftShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		cornerRightShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		cornerTopShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		cornerBottomShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
	}

	// /** 求解直线P1P2和直线P3P4的交点坐标 */
	public PointF getCrossPoint(PointF P1, PointF P2, PointF P3, PointF P4) {
		// Solves A1·x + b1 = A2·x + b2, where A is each line's slope and b its y-intercept written
		// as (x1·y2 − x2·y1) / (x1 − x2). Example: (0,0)–(2,2) and (0,2)–(2,0) give A1 1, b1 0, A2
		// −1, b2 2, so the cross point is (1, 1).
		PointF crossPoint = new PointF();
		float A1 = (P2.y - P1.y) / (P2.x - P1.x);
		float b1 = ((P1.x * P2.y) - (P2.x * P1.y)) / (P1.x - P2.x);
		float A2 = (P4.y - P3.y) / (P4.x - P3.x);
		float b2 = ((P3.x * P4.y) - (P4.x * P3.y)) / (P3.x - P4.x);
		crossPoint.x = (b2 - b1) / (A1 - A2);
		crossPoint.y = A1 * crossPoint.x + b1;
		return crossPoint;
	}
	public void stopScroll() {
		// abortAnimation moves the scroller to its final position, but touchPoint keeps its last
		// value because computeScroll only copies positions while computeScrollOffset returns
		// true.
		if(!scroller.isFinished()){
			scroller.abortAnimation();
		}
	}
	
	/**
	 * Picks the corner of the quadrant holding (x, y); viewWidth / 2 is integer division and a
	 * point on a midline counts as left or top, so with width 800 an x of 400 gives cornerX 0.
	 */
	public void pickCorner(float x, float y) {
		// 拖拽开始点的x,y
		if (x <= viewWidth / 2) {
			cornerX = 0;
		}
		else {
			cornerX = viewWidth;
		}
		if (y <= viewHeight / 2) {
			cornerY = 0;
		}
		else {
			cornerY = viewHeight;
		}
		// Set for the bottom-left and top-right corners, cleared for the other two. This
		// choice selects the shadow sides.
		if ((cornerX == 0 && cornerY == viewHeight) || (cornerX == viewWidth && cornerY == 0)) {
			isTopRightOrBottomLeft = true;
		}
		else {
			isTopRightOrBottomLeft = false;
		}
	}

	/**
	 * Runs an automatic flip by feeding handleTouch a synthetic drag from a bottom corner: -1 uses
	 * bottom-right and flips forward, any other value uses bottom-left and flips backward.
	 */
	@Override
	public void flipPage(int direction) {
		setBackgroundColor(Color.WHITE);
		this.bringToFront();
		// -1: 从右下角自动翻出
		if (direction == -1) {
			isFlippingForward = true;
			pickCorner(ScreenScale.screenWidth, ScreenScale.screenHeight);
			// Each MOVE steps the touch point further in from the corner; the UP may start a
			// scroll through handleTouch, depending on canFlip.
			handleTouch(MotionEvent.obtain(100, 100, MotionEvent.ACTION_DOWN, ScreenScale.screenWidth,
					ScreenScale.screenHeight, 0));
			handleTouch(MotionEvent.obtain(100, 100, MotionEvent.ACTION_MOVE, ScreenScale.screenWidth - 30,
					ScreenScale.screenHeight - 10, 0));
			handleTouch(MotionEvent.obtain(100, 100, MotionEvent.ACTION_MOVE, ScreenScale.screenWidth - 50,
					ScreenScale.screenHeight - 20, 0));
			handleTouch(MotionEvent.obtain(100, 100, MotionEvent.ACTION_UP, ScreenScale.screenWidth - 70,
					ScreenScale.screenHeight - 30, 0));
		}
		else {
			isFlippingForward = false;
			pickCorner(0, ScreenScale.screenHeight);
			handleTouch(MotionEvent.obtain(100, 100, MotionEvent.ACTION_DOWN, 0, ScreenScale.screenHeight, 0));
			handleTouch(MotionEvent.obtain(100, 100, MotionEvent.ACTION_MOVE, 30, ScreenScale.screenHeight - 10, 0));
			handleTouch(MotionEvent.obtain(100, 100, MotionEvent.ACTION_MOVE, 50, ScreenScale.screenHeight - 20, 0));
			handleTouch(MotionEvent.obtain(100, 100, MotionEvent.ACTION_UP, 70, ScreenScale.screenHeight - 30, 0));

		}
		// Restarts the scroller whatever the synthetic UP did, so the flip is set to last three
		// flip durations.
		startScroll(AppConfig.flipDuration * 3);
		// Stays disabled and unclickable until reset restores both.
		setEnabled(false);
		setClickable(false);
		// reset cancels this timer.
		autoFlipTimer = new AutoFlipTimer(this, AppConfig.flipDuration + 100, 100);
		autoFlipTimer.start();

	}

	/**
	 * The current corner and touch point are not recomputed; they keep the old size until
	 * pickCorner runs again.
	 */
	public void setScreenSize(int width, int height) {
		viewWidth = width;
		viewHeight = height;
		maxLength = (float) Math.hypot(viewWidth, viewHeight);
	}

	/**
	 * Shadow cast by the lifted corner onto the page below. It draws two 25 px strips, one along
	 * the touch–bezierControlPoint edge and one along the touch–bezierControlVertical edge. Each
	 * is clipped to a triangle and rotated to its edge. The y signs follow isTopRightOrBottomLeft.
	 */
	public void drawCornerShadows(Canvas canvas) {
		// 绘制翻起页边角的阴影
		double cornerCutLength = 35.35;
		double cornerCutX, cornerCutY;
		double angle;
		GradientDrawable cornerShadowDrawable;
		int left, right, top, bottom;
		// angle is 45° minus the direction from bezierControlPoint to the touch point, with the y
		// difference's sign following isTopRightOrBottomLeft.
		if (isTopRightOrBottomLeft) {
			angle = Math.PI / 4 - Math.atan2(bezierControlPoint.y - touchPoint.y, touchPoint.x - bezierControlPoint.x);
		}
		else {
			angle = Math.PI / 4 - Math.atan2(touchPoint.y - bezierControlPoint.y, touchPoint.x - bezierControlPoint.x);
		}
		// cornerCutX0/Y0 lie cornerCutLength from the touch point at that angle; both clip
		// polygons start there, pass the touch point and then run to a control point and its curve
		// end.
		cornerCutX = Math.cos(angle) * cornerCutLength;
		cornerCutY = Math.sin(angle) * cornerCutLength;
		float cornerCutX0 = (float) (cornerCutX + touchPoint.x);
		float cornerCutY0;
		if (isTopRightOrBottomLeft) {
			cornerCutY0 = (float) (cornerCutY + touchPoint.y);
		}
		else {
			cornerCutY0 = (float) (touchPoint.y - cornerCutY);
		}
		clipPath.reset();
		clipPath.moveTo(cornerCutX0, cornerCutY0);
		clipPath.lineTo(touchPoint.x, touchPoint.y);
		clipPath.lineTo(bezierControlPoint.x, bezierControlPoint.y);
		clipPath.lineTo(bezierStartPoint.x, bezierStartPoint.y);
		clipPath.close();
		canvas.save();
		// XOR with pagePath keeps the area outside the lifted region, so these shadows fall only
		// on the page that is not lifted.
		canvas.clipPath(pagePath, Region.Op.XOR);
		canvas.clipPath(clipPath, Region.Op.INTERSECT);
		if (isTopRightOrBottomLeft) {
			left = (int) (bezierControlPoint.x);
			right = (int) bezierControlPoint.x + 25;
			cornerShadowDrawable = this.cornerLeftShadow;
		}
		else {
			left = (int) (bezierControlPoint.x - 25);
			right = (int) bezierControlPoint.x + 1;
			cornerShadowDrawable = this.cornerRightShadow;
		}
		// Turns the strip's upward axis onto the edge from bezierControlPoint toward the touch
		// point; before rotation the strip spans maxLength above the control point.
		canvas.rotate((float) Math.toDegrees(Math.atan2(touchPoint.x - bezierControlPoint.x, bezierControlPoint.y
				- touchPoint.y)), bezierControlPoint.x, bezierControlPoint.y);
		cornerShadowDrawable.setBounds(left, (int) (bezierControlPoint.y - maxLength), right,
				(int) (bezierControlPoint.y));
		cornerShadowDrawable.draw(canvas);
		canvas.restore();

		clipPath.reset();
		clipPath.moveTo(cornerCutX0, cornerCutY0);
		clipPath.lineTo(touchPoint.x, touchPoint.y);
		clipPath.lineTo(bezierControlVertical.x, bezierControlVertical.y);
		clipPath.lineTo(bezierEndVertical.x, bezierEndVertical.y);
		clipPath.close();

		canvas.save();
		canvas.clipPath(pagePath, Region.Op.XOR);
		canvas.clipPath(clipPath, Region.Op.INTERSECT);
		if (this.isTopRightOrBottomLeft) {
			top = (int) (bezierControlVertical.y);
			bottom = (int) (bezierControlVertical.y + 25);
			cornerShadowDrawable = this.cornerTopShadow;
		}
		else {
			top = (int) (bezierControlVertical.y - 25);
			bottom = (int) (bezierControlVertical.y + 1);
			cornerShadowDrawable = this.cornerBottomShadow;
		}
		// Turns the strip's leftward axis onto the edge from bezierControlVertical toward the
		// touch point.
		canvas.rotate((float) Math.toDegrees(Math.atan2(bezierControlVertical.y - touchPoint.y,
				bezierControlVertical.x - touchPoint.x)), bezierControlVertical.x, bezierControlVertical.y);
		float temp;
		// When bezierControlVertical lies above the view, temp takes viewHeight off its y, so
		// diagonal is the distance from the origin to (x, temp); only when it exceeds maxLength is
		// the strip shifted left by diagonal. Example: 800×1200 view (maxLength about 1442),
		// control (800, -700): temp -1900, diagonal 2061, bounds x -1286 to 181.
		if (bezierControlVertical.y < 0) {
			temp = bezierControlVertical.y - viewHeight;
		}
		else {
			temp = bezierControlVertical.y;
		}

		int diagonal = (int) Math.hypot(bezierControlVertical.x, temp);
		if (diagonal > maxLength) {
			cornerShadowDrawable
					.setBounds((int) (bezierControlVertical.x - 25) - diagonal, top, (int) (bezierControlVertical.x
							+ maxLength) - diagonal, bottom);
		}
		else {
			cornerShadowDrawable.setBounds((int) (bezierControlVertical.x - maxLength), top,
					(int) (bezierControlVertical.x), bottom);
		}
		cornerShadowDrawable.draw(canvas);
		canvas.restore();

	}

	/**
	 * MOVE records the point and redraws; DOWN records it without redrawing; UP either continues
	 * the flip by scrolling or puts the touch point 0.09 inside the corner, which flattens the
	 * page while keeping the corner-minus-midpoint divisors in calcBezierPoints non-zero. Every
	 * event returns true.
	 */
	public boolean handleTouch(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			this.touchPoint.x = event.getX();
			this.touchPoint.y = event.getY();
			postInvalidate();
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.touchPoint.x = event.getX();
			this.touchPoint.y = event.getY();

		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (canFlip()) {
				startScroll(AppConfig.flipDuration);
			}
			else {
				touchPoint.x = cornerX - 0.09F;
				touchPoint.y = cornerY - 0.09f;
			}

			postInvalidate();
		}
		return true;
	}

	/**
	 * Same drawing as drawCornerShadows fixed to its top-left/bottom-right branch, matching the
	 * mode where startScroll forces the bottom-right corner.
	 */
	public void drawStaticCornerShadows(Canvas canvas) {
		double cornerCutLength = 35.35;
		double cornerCutX, cornerCutY;
		double angle;
		GradientDrawable cornerShadowDrawable;
		int left, right, top, bottom;

		angle = Math.PI / 4 - Math.atan2(touchPoint.y - bezierControlPoint.y, touchPoint.x - bezierControlPoint.x);

		// 计算边角裁剪点
		cornerCutX = Math.cos(angle) * cornerCutLength;
		cornerCutY = Math.sin(angle) * cornerCutLength;
		float cornerCutX0 = (float) (cornerCutX + touchPoint.x);
		float cornerCutY0 = (float) (touchPoint.y - cornerCutY);
		clipPath.reset();
		clipPath.moveTo(cornerCutX0, cornerCutY0);
		clipPath.lineTo(touchPoint.x, touchPoint.y);
		clipPath.lineTo(bezierControlPoint.x, bezierControlPoint.y);
		clipPath.lineTo(bezierStartPoint.x, bezierStartPoint.y);
		clipPath.close();
		canvas.save();
		canvas.clipPath(pagePath, Region.Op.XOR);
		canvas.clipPath(clipPath, Region.Op.INTERSECT);

		left = (int) (bezierControlPoint.x - 25);
		right = (int) bezierControlPoint.x + 1;
		cornerShadowDrawable = this.cornerRightShadow;
		canvas.rotate((float) Math.toDegrees(Math.atan2(touchPoint.x - bezierControlPoint.x, bezierControlPoint.y
				- touchPoint.y)), bezierControlPoint.x, bezierControlPoint.y);
		cornerShadowDrawable.setBounds(left, (int) (bezierControlPoint.y - maxLength), right,
				(int) (bezierControlPoint.y));
		cornerShadowDrawable.draw(canvas);
		canvas.restore();

		clipPath.reset();
		clipPath.moveTo(cornerCutX0, cornerCutY0);
		clipPath.lineTo(touchPoint.x, touchPoint.y);
		clipPath.lineTo(bezierControlVertical.x, bezierControlVertical.y);
		clipPath.lineTo(bezierEndVertical.x, bezierEndVertical.y);
		clipPath.close();

		canvas.save();
		canvas.clipPath(pagePath, Region.Op.XOR);
		canvas.clipPath(clipPath, Region.Op.INTERSECT);

		top = (int) (bezierControlVertical.y - 25);
		bottom = (int) (bezierControlVertical.y + 1);
		cornerShadowDrawable = this.cornerBottomShadow;
		canvas.rotate((float) Math.toDegrees(Math.atan2(bezierControlVertical.y - touchPoint.y,
				bezierControlVertical.x - touchPoint.x)), bezierControlVertical.x, bezierControlVertical.y);
		float temp;
		if (bezierControlVertical.y < 0) {
			temp = bezierControlVertical.y - viewHeight;
		}
		else {
			temp = bezierControlVertical.y;
		}

		int diagonal = (int) Math.hypot(bezierControlVertical.x, temp);
		if (diagonal > maxLength) {

			cornerShadowDrawable
					.setBounds((int) (bezierControlVertical.x - 25) - diagonal, top, (int) (bezierControlVertical.x
							+ maxLength) - diagonal, bottom);

		}
		else {

			cornerShadowDrawable.setBounds((int) (bezierControlVertical.x - maxLength), top,
					(int) (bezierControlVertical.x), bottom);
		}
		cornerShadowDrawable.draw(canvas);
		canvas.restore();
	}

	/**
	 * Each step of an active scroll moves touchPoint to the scroller's position and requests
	 * another frame, which keeps this running until the scroller finishes; exceptions are printed
	 * and dropped.
	 */
	@Override
	public void computeScroll() {
		super.computeScroll();
		try {
			if (this.scroller.computeScrollOffset()) {
				touchPoint.x = this.scroller.getCurrX();
				touchPoint.y = this.scroller.getCurrY();
				postInvalidate();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * True when the drag distance exceeds a tenth of the view width, integer-divided: with width
	 * 800 it must be over 80. touchDistance only changes in calcBezierPoints, so this reflects the
	 * last drawn frame.
	 */
	public boolean canFlip() {
		return touchDistance > viewWidth / 10;
	}
	public boolean isFlippingForward() {
		return isFlippingForward;
	}
	
	/**
	 * Undoes what flipPage set: hides the view, clears the white background, re-enables input and
	 * cancels any auto-flip timer.
	 */
	public void reset() {
		setVisibility(View.GONE);
		setBackgroundColor(Color.TRANSPARENT);
		setEnabled(true);
		setClickable(true);
		if (autoFlipTimer != null) {
			autoFlipTimer.cancel();
		}
	}

	/**
	 * Order is required: calcBezierPoints fills the geometry, drawCurrentPage builds pagePath, the
	 * back-shadow method sets rotateDegrees, and drawFoldShadow reuses both. Forward, pageBitmap
	 * fills the unlifted page and the book's current page shows under the curl; backward the two
	 * bitmaps swap places. Exceptions are printed and the frame keeps whatever was drawn before
	 * them.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		try {

			if (isFlippingForward) {
				canvas.drawColor(Color.WHITE);
				calcBezierPoints();
				drawCurrentPage(canvas, pageBitmap, pagePath);
				drawLeftBackShadow(canvas, BookController.getInstance().getCurrentPage().getBitmap());
				drawCornerShadows(canvas);
				drawFoldShadow(canvas, pageBitmap);

			}
			else {
				canvas.drawColor(Color.WHITE);
				calcBezierPoints();
				Bitmap currentBitmap = BookController.getInstance().getCurrentPage().getBitmap();
				drawCurrentPage(canvas, currentBitmap, pagePath);
				drawRightBackShadow(canvas, pageBitmap);
				drawStaticCornerShadows(canvas);
				drawFoldShadow(canvas, currentBitmap);

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
