/*
 * Robolectric tests drive the splash and the reader through their buttons, swipes, gallery,
 * auto-play timer and orientation sensor, then check which page BookController reports as current.
 * Each test inherits fresh static state, openReader, idle, swipe and writeBook from ReaderTest.
 * Buttons are found by their RelativeLayout rules, not by id. Each writeBook call comes before
 * openReader.
 */
package com.wellavo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.wellavo.android.book.BookController;
import com.wellavo.android.book.BookState;
import com.wellavo.android.common.ScreenScale;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

public class NavigationTest extends ReaderTest {
	/** The reader's button placed by these two layout rules. */
	private ImageButton button(int side, int place) {
		// Scans only the direct children of reader.root and returns the first ImageButton that has
		// both rules set. It returns null when no child matches. getRules() is indexed by the rule
		// constant, and an unset rule reads 0.
		for (int i = 0; i < reader.root.getChildCount(); i++) {
			View child = reader.root.getChildAt(i);
			int[] rules = ((RelativeLayout.LayoutParams) child.getLayoutParams()).getRules();
			if (child instanceof ImageButton && rules[side] != 0 && rules[place] != 0)
				return (ImageButton) child;
		}
		return null;
	}

	private void click(int side, int place) {
		button(side, place).performClick();
		// Advances the main looper 1500 ms, so the work posted by the click has run before the
		// caller reads the page id.
		idle(1500);
	}

	/**
	 * One side constant and one vertical constant name each button. From the tests below, (RIGHT,
	 * MIDDLE) turns forward, (LEFT, MIDDLE) turns back, (RIGHT, TOP) opens the gallery and (LEFT,
	 * TOP) goes home.
	 */
	private static final int LEFT = RelativeLayout.ALIGN_PARENT_LEFT, RIGHT = RelativeLayout.ALIGN_PARENT_RIGHT,
			TOP = RelativeLayout.ALIGN_PARENT_TOP, MIDDLE = RelativeLayout.CENTER_VERTICAL;

	@Test
	public void splashShowsTheCoverThenOpensTheReader() {
		// Built directly rather than through openReader so the splash timing can be checked: at
		// 2000 ms it is still running, and by 3100 ms it has started WellavoActivity and is
		// finishing.
		splash = org.robolectric.Robolectric.buildActivity(BeginActivity.class).setup().get();
		assertEquals("cover", splash.viewPage.getPageData().getId());
		idle(2000);
		assertFalse(splash.isFinishing());
		idle(1100);
		assertEquals(WellavoActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void splashKeysSendTheTaskBackOrFinish() {
		splash = org.robolectric.Robolectric.buildActivity(BeginActivity.class).setup().get();
		// Key code 4 is KEYCODE_BACK and 3 is KEYCODE_HOME; the null event shows that only the key
		// code is read here. Back only moves the task behind others, while home finishes the
		// splash.
		assertTrue(splash.onKeyUp(4, null));
		assertTrue(shadowOf(splash).isTaskMovedToBack());
		assertFalse(splash.isFinishing());
		splash.onKeyUp(3, null);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void readerOpensOnTheFirstPageOfTheFirstSection() {
		openReader();
		assertEquals("cover", pageId());
		assertEquals(View.VISIBLE, button(RIGHT, MIDDLE).getVisibility());
		assertFalse(BookState.getInstance().isFliping);
	}

	@Test
	public void nextAndPreviousButtonsTurnPagesWithinTheSection() {
		openReader();
		click(RIGHT, MIDDLE);
		assertEquals("page1", pageId());
		// The reader's first child should now hold exactly one view. The -1 fallback makes the
		// assertion fail if that child is not a RelativeLayout.
		assertEquals(1, reader.root.getChildAt(0) instanceof RelativeLayout
				? ((RelativeLayout) reader.root.getChildAt(0)).getChildCount() : -1);
		click(LEFT, MIDDLE);
		assertEquals("cover", pageId());
	}

	@Test
	public void sectionEdgesTurnNothingAndReleaseTheFlip() {
		openReader();
		click(LEFT, MIDDLE);
		assertEquals("cover", pageId());
		assertFalse(BookState.getInstance().isFliping);
		// page3 is the section's last page, so the right button must leave it in place and clear
		// isFliping.
		BookController.getInstance().jumpToPage("page3");
		idle(500);
		click(RIGHT, MIDDLE);
		assertEquals("page3", pageId());
		assertFalse(BookState.getInstance().isFliping);
	}

	@Test
	public void aSecondTurnWaitsForTheRunningFlip() {
		openReader();
		// The two clicks come with no idle between them, so the second one arrives while the first
		// turn is still pending. Only one turn lands, and the click after it still works.
		button(RIGHT, MIDDLE).performClick();
		button(RIGHT, MIDDLE).performClick();
		idle(1500);
		assertEquals("page1", pageId());
		click(RIGHT, MIDDLE);
		assertEquals("page2", pageId());
	}

	@Test
	public void cornerCurlAndHardTurnFlipPagesOneAfterAnother() throws Exception {
		for (String flip : new String[] { "corner_flip", "hard_flip" }) {
			// @Before runs only once per test method, so static state is reset by hand between the
			// two flip types.
			freshState();
			writeBook("book.xml", "<book layoutType=\"ver\" flipType=\"" + flip + "\"><section id=\"s\">"
					+ "<pageId>a</pageId><pageId>b</pageId><pageId>c</pageId></section></book>",
					"a.xml", "<page/>", "b.xml", "<page/>", "c.xml", "<page/>");
			openReader();
			click(RIGHT, MIDDLE);
			// The flip type is the assertion message, so a failure names which turn style broke.
			assertEquals(flip, "b", pageId());
			click(RIGHT, MIDDLE);
			assertEquals(flip, "c", pageId());
			click(LEFT, MIDDLE);
			assertEquals(flip, "b", pageId());
		}
	}

	@Test
	public void horizontalFlingsTurnPages() {
		openReader();
		View window = reader.getWindow().getDecorView();
		// A leftward drag from x 400 to x 100 on the decor view turns forward, and the reverse
		// drag turns back.
		swipe(window, 400, 600, 100, 600);
		assertEquals("page1", pageId());
		swipe(window, 100, 600, 400, 600);
		assertEquals("cover", pageId());
	}

	@Test
	public void verticalSwipesMoveThroughSubPages() {
		openReader();
		BookController.getInstance().jumpToPage("page2");
		idle(500);
		View window = reader.getWindow().getDecorView();
		// An upward drag from y 700 to y 150 moves from page2 to its sub-page page2b, and dragging
		// down returns to page2.
		swipe(window, 240, 700, 240, 150);
		assertEquals("page2b", pageId());
		swipe(window, 240, 150, 240, 700);
		assertEquals("page2", pageId());
	}

	@Test
	public void galleryListsTheSectionAndJumpsToTheClickedPage() {
		openReader();
		click(RIGHT, TOP);
		assertEquals(View.VISIBLE, reader.gallery.getVisibility());
		// The section lists four entries, position 2 is labelled "Slides", and the indicator reads
		// 1/4 while the cover is shown.
		assertEquals(4, reader.gallery.getCount());
		assertEquals("Slides", reader.gallery.getItemAtPosition(2));
		assertEquals("1/4", reader.gallery.getPageIndicator().getText().toString());
		// The click gives position 2 and id 2 with no view. It lands on page2 and hides the
		// gallery.
		reader.gallery.performItemClick(null, 2, 2);
		idle(500);
		assertEquals("page2", pageId());
		assertEquals(View.GONE, reader.gallery.getVisibility());
	}

	@Test
	public void homeButtonOpensTheSectionsFirstPage() {
		openReader();
		BookController.getInstance().jumpToPage("page2");
		idle(500);
		click(LEFT, TOP);
		assertEquals("cover", pageId());
	}

	@Test
	public void homeTurnsTheScreenToTheOrientationOfAnUnlinkedFirstPage() throws Exception {
		// The first page, wide, is landscape and has no linkedPageId. The reader starts in
		// portrait, and home must switch the requested orientation and swap the ScreenScale sizes.
		writeBook("book.xml", "<book layoutType=\"hor_ver\"><section id=\"s\"><pageId>wide</pageId><pageId>tall</pageId></section></book>",
				"wide.xml", "<page orientation=\"landscape\"/>", "tall.xml", "<page/>");
		openReader();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, reader.getRequestedOrientation());
		click(LEFT, TOP);
		assertEquals("wide", pageId());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, reader.getRequestedOrientation());
		assertTrue(ScreenScale.landscape && ScreenScale.screenWidth > ScreenScale.screenHeight);
	}

	@Test
	public void autoPlayTurnsPagesUntilTheSectionEnds() {
		openReader();
		// Auto-play is switched on after the reader opens. Page2 is still shown at 1500 ms and
		// page3 at 3000 ms. Page3 then stays, because it ends the section.
		ScreenScale.autoPlay = true;
		BookController.getInstance().jumpToPage("page2");
		idle(1500);
		assertEquals("page2", pageId());
		idle(1500);
		assertEquals("page3", pageId());
		idle(3000);
		assertEquals("page3", pageId());
		assertFalse(BookState.getInstance().isFliping);
	}

	@Test
	public void theSensorSwapsAPageForItsLinkedPage() throws Exception {
		writeBook("book.xml", "<book layoutType=\"hor_ver\" flipType=\"slider_flip\"><page id=\"p\" width=\"480\" height=\"800\"/>"
				+ "<page id=\"p\" width=\"480\" height=\"800\"/><section id=\"s\"><pageId>p</pageId><pageId>wide</pageId></section></book>",
				"p.xml", "<page orientation=\"portrait\" linkedPageId=\"wide\"/>",
				"wide.xml", "<page orientation=\"landscape\" linkedPageId=\"p\"/>");
		openReader();
		assertEquals("p", pageId());
		// Events from this shadow reach the listeners that the reader registered with its
		// SensorManager.
		ShadowSensorManager sensors = shadowOf((SensorManager) reader.getSystemService(Context.SENSOR_SERVICE));
		Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
		// A reading with third value 10 swaps p for its linked landscape page, wide. A later
		// reading of 120 swaps back to p.
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[] { 0, 0, 10 }).build());
		idle(500);
		assertEquals("wide", pageId());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, reader.getRequestedOrientation());
		assertTrue(ScreenScale.screenWidth > ScreenScale.screenHeight);
		// a later reading in the same range keeps the screen locked
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[] { 0, 0, 10 }).build());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, reader.getRequestedOrientation());
		sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[] { 0, 0, 120 }).build());
		idle(500);
		assertEquals("p", pageId());
	}
}
