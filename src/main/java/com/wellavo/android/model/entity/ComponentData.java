package com.wellavo.android.model.entity;

import com.wellavo.android.data.model.BehaviorData;

import java.util.ArrayList;

/**
 * One component of a page. x, y, width and height are screen pixels once the page is loaded.
 */
public class ComponentData {
	public String id;
	// The component's view class, as ViewPage names it.
	public String type;
	public int x;
	public int y;
	public int width;
	public int height;
	public float rotation;
	public boolean hiddenAtStart;
	public boolean preload;
	public boolean freeMovable;
	public boolean loop;
	public String sourcePath;
	// Null when the page gives the component no animation.
	public ArrayList<AnimationData> animations;
	public ArrayList<BehaviorData> behaviors;

	public boolean isLoop() {
		return loop;
	}

	public void setSource(String sourcePath) {
		this.sourcePath = sourcePath;
	}
}
