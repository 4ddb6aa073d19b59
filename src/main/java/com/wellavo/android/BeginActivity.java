/*
 * Start-up screen that parses the book description and stores orientation and screen size in the
 * shared ScreenScale settings. It also picks the page-flip style and shows a ViewPage registered
 * with BookController. It then starts a three-second ReaderView countdown that hands over to the
 * main reader activity. The steps in onCreate depend on their order: the book is parsed before
 * layout and flip settings are read from it, and sizes are computed before ScreenScale.update()
 * runs.
 */
package com.wellavo.android;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.wellavo.android.book.BookParser;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.ScreenScale;
import com.wellavo.android.config.AppSettings;
import com.wellavo.android.data.model.BookData;
import com.wellavo.android.controller.ActivityTracker;
import com.wellavo.android.book.BookController;
import com.wellavo.android.storage.file.FileLoader;
import com.wellavo.android.storage.file.StorageInitializer;
import com.wellavo.android.view.ViewPage;

public class BeginActivity extends Activity {
    ViewPage viewPage = null;
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new StorageInitializer(this);

		// hide bar
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,     
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    // requestWindowFeature has to come before setContentView, or Android throws an exception.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		// ////config general parameter//////////////////////////////////////////////

		BookData bookData;
		// AppConfig.readFromFiles chooses between FileLoader's plain read of book.xml and the
		// overload that takes the activity as context.
		if (AppConfig.readFromFiles == true) {
			bookData = BookParser.getInstance().parse(FileLoader.getInstance().read("book.xml"));
		} else {
			bookData = BookParser.getInstance().parse(
					FileLoader.getInstance().read(this, "book.xml"));
		}
		AppSettings.display = getWindowManager().getDefaultDisplay();
		// These are substring checks: a layoutType of "hor_ver" enables rotation but, having no
		// "_hor", still starts in portrait, while "ver_hor" starts in landscape.
		if (bookData.getInfo().layoutType.contains("hor_ver")) {
			ScreenScale.rotationEnabled = true;
		}
		if (!bookData.getInfo().layoutType.contains("_hor")) {
			ScreenScale.landscape = false;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			ScreenScale.screenWidth = AppSettings.display.getWidth();
			ScreenScale.screenHeight = AppSettings.display.getHeight();
		} else {
			ScreenScale.landscape = true;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			ScreenScale.screenWidth = AppSettings.display.getHeight();
			ScreenScale.screenHeight = AppSettings.display.getWidth();
		}
		// Overrides the sizes set just above: width becomes the longer display side in landscape
		// and the shorter in portrait, whatever the display currently reports. For an 800x480
		// report in portrait, width is 480 and height 800.
		if (ScreenScale.landscape) {
			// horizontal canves
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			ScreenScale.screenWidth = java.lang.Math.max(AppSettings.display.getHeight(), AppSettings.display.getWidth());
			ScreenScale.screenHeight = java.lang.Math.min(AppSettings.display.getHeight(), AppSettings.display.getWidth());
		} else {
			// vertical canvas
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			ScreenScale.screenWidth = java.lang.Math.min(AppSettings.display.getHeight(), AppSettings.display.getWidth());
			ScreenScale.screenHeight = java.lang.Math.max(AppSettings.display.getHeight(), AppSettings.display.getWidth());
		}
		// Snapshot of the computed size, held apart from screenWidth and screenHeight.
		ScreenScale.originalHeight = ScreenScale.screenHeight;
		ScreenScale.originalWidth = ScreenScale.screenWidth;
		BookController.getInstance().setBook(bookData);

		// Book size is taken from the page at index 1; a missing page or non-numeric size is
		// swallowed and leaves the earlier bookWidth and bookHeight in place.
		try {
			ScreenScale.bookWidth = Integer.valueOf(bookData.getPages().get(1).width);
			ScreenScale.bookHeight = Integer.valueOf(bookData.getPages().get(1).height);
		} catch (Exception ex) {
		}
		ScreenScale.update();

		// Flip styles map to a number and a duration: corner_flip is 0 with 1000 ms, slider_flip
		// is 1 with 500 ms, and hard_flip is 2 with 1000 ms. Any other value leaves both
		// unchanged, and a null flipType is caught here.
		try {
			if (bookData.getInfo().flipType.equals("corner_flip")) {
				ScreenScale.flipType =0;
				AppConfig.flipDuration=1000;
			} else if (bookData.getInfo().flipType.equals("slider_flip")) {
				ScreenScale.flipType =1;
				AppConfig.flipDuration=500;
			} else if (bookData.getInfo().flipType.equals("hard_flip")) {
				ScreenScale.flipType =2;
				AppConfig.flipDuration=1000;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		viewPage = new ViewPage(this, null, null);
		setContentView(viewPage);
		
		BookController.getInstance().attachView( viewPage, null);
		readMetaData();

		// Counts down 3000 ms with 100 ms ticks, then hands over to the reader.
		new ReaderView(BeginActivity.this, 3000, 100).start();
		// //config general parameter/////////////////////////////////
		ActivityTracker tracker = ActivityTracker.getInstance();
		tracker.track(BeginActivity.this);
	}
	private void readMetaData() {
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = BeginActivity.this.getPackageManager()
					.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			// getBoolean returns false when the ISAD key is absent.
			boolean isAd = applicationInfo.metaData.getBoolean("ISAD");
			AppSettings.isAd = isAd;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

	}
	/**
	 * Back sends the task to the background instead of finishing and returns true to consume the
	 * key. Home finishes the activity, and other keys fall through to the default handling.
	 */
	public boolean onKeyUp(int paramInt,KeyEvent paramKeyEvent)
	{
		boolean flag = true;
		switch (paramInt) {
		case KeyEvent.KEYCODE_BACK:
			moveTaskToBack(flag);
			break;
		case KeyEvent.KEYCODE_HOME: 
			this.finish();
			System.gc();
			break;
		default:
			flag = super.onKeyUp(paramInt, paramKeyEvent);	
		}
		
		return flag;
	}
}
