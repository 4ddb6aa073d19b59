package com.wellavo.android.common;

/**
 * Screen and book geometry. The scales turn book-page coordinates into screen pixels.
 */
public class ScreenScale {
	public static int screenWidth;
	public static int screenHeight;
	public static int originalWidth;
	public static int originalHeight;
	public static int bookWidth;
	public static int bookHeight;
	// 0 corner curl, 1 slide, 2 hard 3D turn.
	public static int flipType = 1;
	public static float scale = 1;
	public static float scaleX = 1;
	public static float scaleY = 1;
	public static boolean landscape;
	public static boolean rotationEnabled;
	public static boolean autoPlay;
	// Vertical swipes move through a page's sub pages.
	public static boolean verticalFlip = true;
	// Where relative image paths start: "assets", or the book folder on storage.
	public static String rootPath = "assets";

	/**
	 * Sets the scales from the screen size: screen size over book size, 1 where the book size is
	 * unknown; scale is the smaller one, so the whole page fits.
	 */
	public static void update() {
		scaleX = bookWidth > 0 ? screenWidth / (float) bookWidth : 1;
		scaleY = bookHeight > 0 ? screenHeight / (float) bookHeight : 1;
		scale = Math.min(scaleX, scaleY);
	}
}
