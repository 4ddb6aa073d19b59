package com.wellavo.android.data.model;

/**
 * On eventName, run functionName on the component componentId with value (a page id or a URL).
 * targetId is the spot a dragged component enters or leaves.
 */
public class BehaviorData {
	public String eventName;
	public String functionName;
	public String componentId;
	public String targetId;
	public String value;
}
