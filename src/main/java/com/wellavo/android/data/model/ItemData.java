package com.wellavo.android.data.model;

/**
 * The gallery label of a page.
 */
public class ItemData {
	public String pageId;
	public String label;
}
