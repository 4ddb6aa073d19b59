package com.wellavo.android.storage.file;

import android.content.Context;
import android.os.Environment;

import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.ScreenScale;

import java.io.File;

/**
 * Points the loaders at the book: the assets, or with readFromFiles the folder "book" on
 * external storage, made when it is missing.
 */
public class StorageInitializer {
	public StorageInitializer(Context context) {
		if (AppConfig.readFromFiles) {
			File root = new File(Environment.getExternalStorageDirectory(), "book");
			root.mkdirs();
			ScreenScale.rootPath = root.getPath();
		} else {
			ScreenScale.rootPath = "assets";
		}
	}
}
