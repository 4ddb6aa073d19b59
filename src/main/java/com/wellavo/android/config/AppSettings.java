package com.wellavo.android.config;

import android.view.Display;

/**
 * What the splash reads off the device and the manifest.
 */
public class AppSettings {
	public static Display display;
	public static boolean isAd;
}
