/*
 * Writes each message at error level under tag, as "where: message".
 */
package com.wellavo.android.common;

import android.util.Log;

public class Logger {
	public static void log(String tag, String where, String message) {
		Log.e(tag, where + ": " + message);
	}
}
