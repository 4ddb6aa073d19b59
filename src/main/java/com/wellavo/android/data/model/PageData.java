/*
 * BookParser fills this class by public field name: attributes set fields, and child elements are
 * appended to the list named after them with an "s".
 */
package com.wellavo.android.data.model;

import com.wellavo.android.model.entity.ComponentData;

import java.util.ArrayList;

/**
 * One page file, or in book.xml one page's size.
 */
public class PageData {
	public String id;
	public String orientation = "portrait";
	// the same page for the other orientation
	public String linkedPageId = "";
	public boolean showsNavigation = true;
	/**
	 * Both lists start empty, so a page without such children gets an empty list rather than null,
	 * and the parser appends to the existing list.
	 */
	public ArrayList<String> subPageIds = new ArrayList<String>();
	public ArrayList<ComponentData> components = new ArrayList<ComponentData>();
	/**
	 * The size is kept as the text that was read.
	 */
	public String width;
	public String height;

	public String getId() {
		return id;
	}

	public String getOrientation() {
		return orientation;
	}

	public String getLinkedPageId() {
		return linkedPageId;
	}

	public boolean showsNavigation() {
		return showsNavigation;
	}

	public ArrayList<String> getSubPageIds() {
		return subPageIds;
	}

	public ArrayList<ComponentData> getComponents() {
		return components;
	}
}
