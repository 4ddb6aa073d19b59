/*
 * Shows the model's image paths in a Gallery, through a GalleryImageAdapter sized to this view's
 * layout params. The model comes from the constructor or setModel and must be a PageListSource
 * when load runs. load reads the layout width and height, then builds and sets the adapter. Apart
 * from load and play, the Component methods do nothing.
 */
package com.wellavo.android.view.component.moudle;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.wellavo.android.model.entity.ComponentData;
import com.wellavo.android.model.entity.component.PageListSource;
import com.wellavo.android.view.component.base.Component;
import com.wellavo.android.view.component.listener.LifecycleCallback;
import com.wellavo.android.view.gallary.GalleryImageAdapter;

import java.io.InputStream;

public class GalleryComponent extends Gallery implements Component {

	ComponentData model;

	/**
	 * width and height are the layout size in pixels, read in load.
	 */
	int width;
	int height;

	/**
	 * Leaves model null, so setModel must run before load casts it.
	 */
	public GalleryComponent(Context ctx) {
		super(ctx);
	}

	public GalleryComponent(Context ctx, ComponentData model) {
		super(ctx);
		this.model = model;
		// Only this constructor gives the blue background.
		this.setBackgroundColor(Color.BLUE);
	}

	@Override
	public void setComponentAlpha(float alpha) {

	}

	@Override
	public void setModel(ComponentData theModel) {
		model=theModel;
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
		// Layout params must be set before load; their width and height go to the adapter once.
		ViewGroup.LayoutParams param = this.getLayoutParams();
		width = param.width;
		height = param.height;
		this.setAdapter(new GalleryImageAdapter(getContext(),((PageListSource)model).getImagePaths(),width,height));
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

	}

	@Override
	public void stop() {

	}

	@Override
	public void play() {
		// Only the stored width is refreshed; the adapter keeps the size it got in load.
		width = getLayoutParams().width;
	}

	@Override
	public void show() {


	}

	@Override
	public void hide() {

	}
}
