package com.wellavo.android.model.entity;

import java.util.ArrayList;

/**
 * A frame animation: its frames and the time of one whole cycle in ms.
 */
public class ImageData extends ComponentData {
	public int duration;
	public ArrayList<String> framePaths;

	public int getDuration() {
		return duration;
	}

	public ArrayList<String> getFramePaths() {
		return framePaths;
	}
}
