package com.wellavo.android.common;

/**
 * Reader-wide switches. Nothing in the reader writes the flags below flipDuration, so their
 * initial values decide how a book is read; README.md lists them.
 */
public class AppConfig {
	// Open book files by path from ScreenScale.rootPath on storage instead of from the assets.
	public static boolean readFromFiles = false;
	// Open image lists from the book's zip archive.
	public static boolean zipMode = false;
	// Prefetch a section's pages and serve them from memory.
	public static boolean usePageCache = true;
	// Raise the overlay view above every new page.
	public static boolean overlayEnabled = true;
	// Route touches to the sub page manager instead of the page container.
	public static boolean subPageActive = false;
	// Path animations go through absolute screen points instead of relative steps.
	public static boolean useAbsolutePath = false;
	// Scale x by scaleX and y by scaleY (stretch to the screen) instead of the uniform scale.
	public static boolean separateScales = true;
	public static boolean backgroundMusicStarted = false;
	// Page flip time in ms, set from the book's flip type.
	public static int flipDuration = 1000;
}
