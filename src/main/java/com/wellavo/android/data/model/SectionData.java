/*
 * A section's id and its page ids in order; the list starts empty.
 */
package com.wellavo.android.data.model;

import java.util.ArrayList;

public class SectionData {
	public String id;
	public ArrayList<String> pageIds = new ArrayList<String>();

	public ArrayList<String> getPageIds() {
		return pageIds;
	}
}
