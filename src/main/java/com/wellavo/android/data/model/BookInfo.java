package com.wellavo.android.data.model;

/**
 * The attributes of book.xml's root element.
 */
public class BookInfo {
	// "_hor" in it opens the book in landscape, "hor_ver" lets the sensor turn it.
	public String layoutType;
	// corner_flip, slider_flip or hard_flip
	public String flipType;
	public String backgroundMusic;
	public String homePage;
}
