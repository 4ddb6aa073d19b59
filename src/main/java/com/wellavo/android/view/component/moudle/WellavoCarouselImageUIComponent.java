/*
 * A Gallery set up as a carousel over the model's image paths, filled by a CarouselImageAdapter in
 * load. configure turns on static child transformations and a custom drawing order.
 * getChildDrawingOrder draws the selected child last so it sits on top.
 * getChildStaticTransformation scales each child about its own center, shrinking it the further
 * its center is from the selected view's center. pause, stop and play only set the animating and
 * spinning flags.
 */
package com.wellavo.android.view.component.moudle;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import com.wellavo.android.model.entity.ComponentData;
import com.wellavo.android.model.entity.component.PageListSource;
import com.wellavo.android.view.component.base.Component;
import com.wellavo.android.view.component.listener.LifecycleCallback;
import com.wellavo.android.view.component.moudle.carousel.CarouselImageAdapter;

import java.io.InputStream;

public class WellavoCarouselImageUIComponent extends Gallery implements Component {

	private ComponentData model;
	public WellavoCarouselImageUIComponent(Context context) {
		super(context);
		configure();
	}

	public WellavoCarouselImageUIComponent(Context context,
			ComponentData componentData) {
		super(context);
		this.model = componentData;
		configure();
	}

	private void configure() {
		// With this on, Gallery asks getChildStaticTransformation for each child's matrix; the
		// next line makes it use getChildDrawingOrder.
		this.setStaticTransformationsEnabled(true);
		this.setChildrenDrawingOrderEnabled(true);
		this.setCallbackDuringFling(true);
		this.setUnselectedAlpha(1.0f);
		this.setGravity(Gravity.CENTER);
		this.setAlwaysDrawnWithCacheEnabled(true);
		this.setAnimationCacheEnabled(true);
		this.setClipToPadding(false);
		// Turning off clipping lets scaled children draw past their own and this view's bounds.
		this.setClipChildren(false);
		this.setFadingEdgeLength(0);
		this.setHapticFeedbackEnabled(false);
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		// Example with 5 children and selection 2: i 0..4 map to 0, 1, 4, 3, 2, so the selected
		// child is drawn last, on top.
		// The selection's adapter position less the first visible one is its child index.
		int selectedIndex = this.getSelectedItemPosition() - this.getFirstVisiblePosition();
		if (i > selectedIndex) {
			i = childCount - 1 - Math.abs(selectedIndex - i);
		} else if (i >= selectedIndex) {
			i = childCount - 1;
		}
		return i;
	}

	/**
	 * Zero means not yet measured; the first transform sets it once from the selected view and
	 * keeps it.
	 */
	private int centerX = 0;
	private int maxOffset = 50;
	/**
	 * The scale reached when a child's center is centerX pixels from the selected center.
	 */
	private float minScale = 0.7f;
	private Camera camera = new Camera();

	@Override
	protected boolean getChildStaticTransformation(View child,
			Transformation transformation) {

		int currChildXCenter = child.getLeft() + child.getWidth() / 2;
		// Needs a selected view at the first transform, so the adapter must be set and non-empty
		// by then.
		if (centerX == 0) {
			centerX = getSelectedView().getLeft() + getSelectedView().getWidth()
					/ 2;
		}
		camera.save();

		int offsetx = Math.abs(currChildXCenter - centerX);
		int offsety = (int) ((float) maxOffset * offsetx / centerX);
		if (currChildXCenter > centerX) {
			offsety *= -1;
		}
		// Scale falls off linearly with distance: sx = 1 - 0.3 * offsetx / centerX. Example with
		// centerX 200 and a child center at 300: offsetx 100, offsetz 0.5, sx 0.5 + 0.5 * 0.7 =
		// 0.85.
		float offsetz = 1 - (float) offsetx / centerX;
		float sx = offsetz + (float) offsetx / centerX * minScale;
		int xc2 = (centerX - currChildXCenter) / centerX;

		int poitW = child.getWidth() / 2;
		int movX = poitW * (1 + xc2);

		Matrix matrix = transformation.getMatrix();
		camera.getMatrix(matrix);
		// Scaling about the child's center keeps it centered where the Gallery placed it.
		matrix.preScale(sx, sx, child.getWidth() / 2, child.getHeight() / 2);
		camera.restore();

		// Returning true tells the Gallery to apply this transformation.
		return true;
	}

	@Override
	public void setComponentAlpha(float alpha) {

	}

	@Override
	public void setModel(ComponentData theModel) {
		this.model = theModel;
	}

	@Override
	public void setLifecycleCallback(LifecycleCallback callback) {

	}

	@Override
	public ComponentData getModel() {
		return model;
	}

	@Override
	public Object getData() {
		return null;
	}

	@Override
	public void load() {

		// The model must be a PageListSource.
		setAdapter(new CarouselImageAdapter(getContext(),((PageListSource)model).getImagePaths()));
	}

	@Override
	public void activate() {

	}

	@Override
	public void deactivate() {

	}

	@Override
	public void setData(Object obj) {

	}

	@Override
	public void resume() {

	}

	@Override
	public void loadStream(InputStream is) {

	}

	@Override
	public void pause() {
		animating = false;
	}

	@Override
	public void stop() {
		animating = false;
		spinning = false;
	}

	@Override
	public void play() {
		animating = false;
		spinning = true;
	}


	@Override
	public void show() {

	}

	@Override
	public void hide() {

	}

	/**
	 * spinning starts true, becomes false on stop and true again on play.
	 */
	private boolean animating = false;
	private boolean spinning = true;

}
