package org.vudroid.core.models;

/**
 * Stand-in for vudroid's CurrentPageModel; it keeps its listeners and sends them nothing.
 */
public class CurrentPageModel {
	private java.util.ArrayList<Object> listeners = new java.util.ArrayList<Object>();

	public void addEventListener(Object listener) {
		listeners.add(listener);
	}
}
