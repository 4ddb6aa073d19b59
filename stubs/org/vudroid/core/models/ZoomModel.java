package org.vudroid.core.models;

/**
 * Stand-in for vudroid's ZoomModel; it keeps its listeners and sends them nothing.
 */
public class ZoomModel {
	private java.util.ArrayList<Object> listeners = new java.util.ArrayList<Object>();

	public void addEventListener(Object listener) {
		listeners.add(listener);
	}
}
