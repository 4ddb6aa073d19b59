package com.wellavo.android.data.model;

import java.util.ArrayList;

/**
 * book.xml: its info, its sections (page ids in order), the page sizes and the gallery labels.
 */
public class BookData {
	public BookInfo info = new BookInfo();
	public ArrayList<SectionData> sections = new ArrayList<SectionData>();
	public ArrayList<PageData> pages = new ArrayList<PageData>();
	public ArrayList<ItemData> items = new ArrayList<ItemData>();

	public BookInfo getInfo() {
		return info;
	}

	public ArrayList<SectionData> getSections() {
		return sections;
	}

	public ArrayList<PageData> getPages() {
		return pages;
	}

	public ArrayList<ItemData> getItems() {
		return items;
	}

	public String getFirstPageId() {
		return sections.get(0).pageIds.get(0);
	}
}
