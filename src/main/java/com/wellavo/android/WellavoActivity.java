/*
 * Builds the reader screen in code and hands its parts to the BookController singleton. onCreate
 * makes the window full screen and fixes the orientation, then sizes the screen. It stacks the
 * page container, four buttons, a hidden gallery and a hidden indicator in one RelativeLayout,
 * registers them with the controller, and starts a timer. onTimerFinish opens the section and,
 * when rotation is enabled, sends orientation sensor events to AnimationHost. refresh recomputes
 * the size, rebuilds the flip views and reopens the current page after a turn.
 */
package com.wellavo.android;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellavo.android.book.BookController;
import com.wellavo.android.book.BookState;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.ScreenScale;
import com.wellavo.android.book.PageCacheManager;
import com.wellavo.android.view.gallary.BookGallery;
import com.wellavo.android.view.layout.WellavoRelativeLayout;
import com.wellavo.android.view.pageflip.AbstractPageFlipView;
import com.wellavo.android.view.pageflip.PageFlipVerticleView;
import com.wellavo.android.view.pageflip.PageFlipView;
import com.wellavo.android.view.pageflip.PageWidget;
import com.wellavo.android.view.pageflip.TurnPageFlipView;

/**
 * The reader: the page container, the flip views, the navigation buttons and the gallery, joined
 * to BookController, which opens the first section.
 */
public class WellavoActivity extends Activity {
	/**
	 * The single parent of every view; addButton and refreshLayout add into it, so it must exist
	 * before they run.
	 */
	RelativeLayout root;
	BookGallery gallery;
	/**
	 * The sensor listener registered in onTimerFinish and unregistered in onDestroy.
	 */
	AnimationHost host = new AnimationHost(this);

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView further down, or the call fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The orientation is requested before resetScreenSize, which reads it back to decide which
		// display side is the width.
		setRequestedOrientation(ScreenScale.landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				: ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		resetScreenSize();
		final BookController book = BookController.getInstance();
		root = new RelativeLayout(this);
		WellavoRelativeLayout pages = new WellavoRelativeLayout(this);
		// Added first, so the buttons, gallery and flip views added later draw above the pages.
		root.addView(pages, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		ImageButton home = addButton(R.drawable.home, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP);
		ImageButton grid = addButton(R.drawable.btngarally, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_TOP);
		ImageButton previous = addButton(R.drawable.left, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.CENTER_VERTICAL);
		ImageButton next = addButton(R.drawable.right, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.CENTER_VERTICAL);
		gallery = new BookGallery(this);
		// The gallery and indicator start hidden; the grid button shows them.
		gallery.setVisibility(View.GONE);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		root.addView(gallery, params);
		TextView indicator = new TextView(this);
		indicator.setTextColor(Color.WHITE);
		indicator.setBackgroundColor(Color.DKGRAY);
		indicator.setVisibility(View.GONE);
		params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		root.addView(indicator, params);
		gallery.setPageIndicator(indicator);
		setContentView(root);

		book.setActivity(this);
		book.setRequestedLayout(root);
		book.setPageContainer(pages);
		book.setWindowManager(getWindowManager());
		book.setNavigationButtons(home, grid, previous, next);
		book.setGallery(gallery);
		book.setOverlayView(null);
		// Runs after the controller has the layout, so the first flip views are registered with
		// it.
		refreshLayout();
		home.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				book.openSectionPage();
			}
		});
		grid.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				book.setupGallery();
				gallery.setVisibility(View.VISIBLE);
				// The flip views are added to root after the gallery, so without this they would
				// cover it.
				gallery.bringToFront();
				gallery.showPageIndicator();
			}
		});
		if (AppConfig.usePageCache)
			PageCacheManager.getInstance().preloadSection(this);
		// The first page opens once the window has its size.
		new ActivityTimer(this, 100, 100).start();
	}

	/**
	 * side and place are two RelativeLayout rules; for example, ALIGN_PARENT_LEFT with
	 * CENTER_VERTICAL puts the previous button at the middle of the left edge.
	 */
	private ImageButton addButton(int image, int side, int place) {
		ImageButton button = new ImageButton(this);
		button.setImageResource(image);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(side);
		params.addRule(place);
		root.addView(button, params);
		return button;
	}

	public void onTimerFinish() {
		BookController.getInstance().initSection();
		if (ScreenScale.rotationEnabled) {
			SensorManager sensors = (SensorManager) getSystemService(SENSOR_SERVICE);
			sensors.registerListener(host, sensors.getDefaultSensor(Sensor.TYPE_ORIENTATION),
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	protected void onDestroy() {
		((SensorManager) getSystemService(SENSOR_SERVICE)).unregisterListener(host);
		super.onDestroy();
	}

	/**
	 * The page size for the requested orientation: the display's long side across in landscape,
	 * down in portrait; then the book-to-screen scales.
	 */
	public void resetScreenSize() {
		Display display = getWindowManager().getDefaultDisplay();
		// A display of 800 by 480 gives a long side of 800 and a short side of 480 whatever the
		// current rotation; landscape then makes the page 800 by 480, and portrait makes it 480 by
		// 800.
		int longSide = Math.max(display.getWidth(), display.getHeight());
		int shortSide = Math.min(display.getWidth(), display.getHeight());
		boolean landscape = getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		ScreenScale.screenWidth = landscape ? longSide : shortSide;
		ScreenScale.screenHeight = landscape ? shortSide : longSide;
		// Recomputes scale, scaleX and scaleY for the new size, so pages loaded afterwards are
		// placed for it.
		ScreenScale.update();
	}

	/**
	 * New flip views at the current screen size: the book's flip type picks the main one (0
	 * corner curl, 1 slide, 2 hard turn); sub pages slide vertically.
	 */
	public void refreshLayout() {
		BookController book = BookController.getInstance();
		// The old flip views are removed first so that repeated calls do not stack them in root.
		root.removeView(book.getPageFlipView());
		root.removeView(book.getSecondaryFlipView());
		// Any flipType other than 0 or 2 gives the slide view.
		AbstractPageFlipView flipView = ScreenScale.flipType == 0 ? new PageWidget(this)
				: ScreenScale.flipType == 2 ? new TurnPageFlipView(this) : new PageFlipView(this);
		AbstractPageFlipView secondaryFlipView = new PageFlipVerticleView(this);
		// Both views start hidden.
		flipView.setVisibility(View.GONE);
		secondaryFlipView.setVisibility(View.GONE);
		root.addView(flipView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		root.addView(secondaryFlipView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		book.setPageFlipView(flipView);
		book.setSecondaryFlipView(secondaryFlipView);
	}

	/**
	 * After the sensor turned the screen: the page again, or its linked page for the new
	 * orientation.
	 */
	public void refresh() {
		resetScreenSize();
		refreshLayout();
		BookController book = BookController.getInstance();
		// Needs a page to be showing, because the id is read through getCurrentPage.
		book.jumpToPage(book.getCurrentPage().getPageData().getId());
		// Cleared only after the page is reopened at the new size.
		BookState.getInstance().orientationChanged = false;
	}
}
