package org.vudroid.core.models;

/**
 * Stand-in for vudroid's DecodingProgressModel; it keeps its listeners and sends them nothing.
 */
public class DecodingProgressModel {
	private java.util.ArrayList<Object> listeners = new java.util.ArrayList<Object>();

	public void addEventListener(Object listener) {
		listeners.add(listener);
	}
}
