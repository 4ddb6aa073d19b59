package com.wellavo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.TextView;

import com.wellavo.android.data.model.TextModel;
import com.wellavo.android.view.ViewPage;
import com.wellavo.android.view.component.moudle.Wellavo3DViewFlipper;
import com.wellavo.android.view.component.moudle.WellavoViewFlipper;
import com.wellavo.android.view.component.moudle.enbedpage.ViewPageAdapter;
import com.wellavo.android.view.component.moudle.imageseq.Wellavo3DViewVerFlipper;
import com.wellavo.android.view.component.textview.TextViewComponent;
import com.wellavo.android.view.component.textview.TextWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

/**
 * The components of a page, each kind as ViewPage builds it from its type, in a small book the
 * test writes: what they show, how they play their animations and how they take touches.
 */
public class ComponentTest extends ReaderTest {
	private static File book(String name) {
		return new File(new File(Environment.getExternalStorageDirectory(), "book"), name);
	}

	/** Opens the reader on page p with these components; page q holds the others. */
	private void open(String p, String q) throws Exception {
		writeBook("book.xml", "<book layoutType=\"ver\" flipType=\"slider_flip\" homePage=\"p\">"
				+ "<page id=\"p\" width=\"480\" height=\"800\"/><page id=\"q\" width=\"480\" height=\"800\"/>"
				+ "<section id=\"main\"><pageId>p</pageId><pageId>q</pageId></section></book>",
				"p.xml", "<page>" + p + "</page>", "q.xml", "<page>" + q + "</page>");
		int[] colors = { Color.RED, Color.GREEN, Color.YELLOW, Color.CYAN, Color.MAGENTA };
		for (int i = 0; i < colors.length; i++)
			png("rgycm".charAt(i) + ".png", colors[i], colors[i]);
		png("rb.png", Color.RED, Color.BLUE);
		openReader();
	}

	// A 40 x 40 image, its left half of one colour and its right half of the other.
	private static void png(String name, int left, int right) throws Exception {
		Bitmap image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		image.eraseColor(right);
		int[] half = new int[20 * 40];
		Arrays.fill(half, left);
		image.setPixels(half, 0, 20, 0, 0, 20, 40);
		FileOutputStream out = new FileOutputStream(book(name));
		image.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static String component(String id, String type, int x, int y, int w, int h, String rest) {
		return "<component id=\"" + id + "\" type=\"" + type + "\" x=\"" + x + "\" y=\"" + y + "\" width=\"" + w
				+ "\" height=\"" + h + "\" " + rest + "</component>";
	}

	private static String image(String id, int x, int y, String rest) {
		return component(id, "ImageComponent", x, y, 40, 40, "sourcePath=\"r.png\">" + rest);
	}

	private static String behavior(String event, String function, String id, String rest) {
		return "<behavior eventName=\"BEHAVIOR_ON_" + event + "\" functionName=\"FUNCTION_" + function
				+ "\" componentId=\"" + id + "\" " + rest + "/>";
	}

	private static View view(String id) {
		return (View) page().findComponent(id);
	}

	// A field the component keeps to itself.
	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	private static void assertColor(int color, Bitmap shot, int x, int y) {
		assertEquals(x + "," + y, Integer.toHexString(color), Integer.toHexString(shot.getPixel(x, y)));
	}

	@Test
	public void pageShowsEveryKindOfComponentAtItsPlace() throws Exception {
		MediaPlayer[] sound = new MediaPlayer[1];
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(5000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sound[0] = player);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		book("").mkdirs();
		new FileOutputStream(book("s.mp3")).close();
		FileOutputStream pdf = new FileOutputStream(book("doc.pdf"));
		pdf.write("%PDF".getBytes());
		pdf.close();
		String list = "><imagePath>y.png</imagePath><imagePath>r.png</imagePath><imagePath>r.png</imagePath>";
		String[] kinds = { "ImageComponent", "sourcePath=\"r.png\">", "ImageComponent", "rotation=\"90\" sourcePath=\"rb.png\">",
				"ImageGifComponent", "duration=\"1000\" loop=\"true\"><framePath>g.png</framePath><framePath>y.png</framePath>",
				"ImageWipeComponent", "sourcePath=\"c.png\">", "ImageWipeGifComponent", "><framePath>m.png</framePath>",
				"ImageZoomComponent", "sourcePath=\"g.png\">",
				"TextViewComponent", "text=\"Hello%20world\" fontSize=\"30\" textColor=\"255;0;0\" alpha=\"1\">",
				"AudioComponent", "sourcePath=\"s.mp3\">", "PDFDocumentViewComponent", "sourcePath=\"doc.pdf\" pageNumber=\"2\">",
				"GalleryComponent", list, "WellavoCarouselImageUIComponent", list, "WellavoViewFlipper", list,
				"Wellavo3DViewFlipper", list, "Wellavo3DViewHorFlipper", list, "Wellavo3DViewHorFlipperS", list,
				"Wellavo3DViewVerFlipper", list, "HorizontalSlide", "itemWidth=\"30\" itemHeight=\"80\"" + list,
				"HorizontalSlideClickThree", "itemHeight=\"40\"" + list, "CatalogModel", list,
				"ImageComponent", "hiddenAtStart=\"true\" sourcePath=\"r.png\">" };
		String p = "";
		for (int i = 0; i < kinds.length / 2; i++)
			p += component("c" + i, kinds[2 * i], i % 4 * 120, i / 4 * 120, 100, 80, kinds[2 * i + 1]);
		open(p, "");
		Bitmap shot = page().getBitmap();
		for (int i = 0; i < kinds.length / 2; i++) {
			View view = view("c" + i);
			assertEquals(kinds[2 * i], view.getClass().getSimpleName());
			assertEquals(Arrays.asList(i % 4 * 120, i / 4 * 120, 100, 80),
					Arrays.asList(view.getLeft(), view.getTop(), view.getWidth(), view.getHeight()));
			assertEquals(i == 19 ? View.GONE : View.VISIBLE, view.getVisibility());
		}
		// images fill their place, scaled; the turned one shows its left half at the top
		assertColor(Color.RED, shot, 50, 40);
		assertColor(Color.RED, shot, 170, 5);
		assertColor(Color.BLUE, shot, 170, 75);
		// the frames take turns, a frame time (duration over frames) each
		int frame = shot.getPixel(290, 40);
		assertTrue(frame == Color.GREEN || frame == Color.YELLOW);
		idle(500);
		assertColor(frame == Color.GREEN ? Color.YELLOW : Color.GREEN, page().getBitmap(), 290, 40);
		// a looping one goes on past its first pass
		idle(1000);
		assertColor(frame == Color.GREEN ? Color.YELLOW : Color.GREEN, page().getBitmap(), 290, 40);
		assertColor(Color.CYAN, shot, 410, 40);
		assertColor(Color.MAGENTA, shot, 50, 160);
		assertColor(Color.GREEN, shot, 170, 160);
		int red = 0;
		for (int x = 240; x < 340; x++)
			for (int y = 120; y < 200; y++)
				red += shot.getPixel(x, y) == Color.RED ? 1 : 0;
		assertTrue("text drawn in its colour", red > 50);
		assertColor(Color.WHITE, shot, 242, 122);
		// the sound plays from the book's file; the document is copied out to be opened
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(sound[0]).getState());
		assertEquals("%PDF", new String(java.nio.file.Files.readAllBytes(
				new File(Environment.getExternalStorageDirectory(), "doc.pdf").toPath())));
		// the image lists show their first image: gallery, carousel, flippers, slides, catalog
		assertColor(Color.YELLOW, shot, 170, 280);
		assertColor(Color.YELLOW, shot, 290, 260);
		assertColor(Color.YELLOW, shot, 410, 280);
		assertColor(Color.YELLOW, shot, 50, 400);
		assertColor(Color.YELLOW, shot, 170, 400);
		SurfaceView surface = (SurfaceView) view("c14");
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
			assertEquals(Color.YELLOW, ((Bitmap) field(surface, "currentBitmap")).getPixel(50, 40));
			callback.surfaceDestroyed(surface.getHolder());
		}
		assertColor(Color.YELLOW, shot, 410, 400);
		assertColor(Color.YELLOW, shot, 15, 520);
		assertColor(Color.RED, shot, 45, 520);
		assertColor(Color.YELLOW, shot, 170, 500);
		assertColor(Color.YELLOW, shot, 290, 520);
	}

	@Test
	public void imageListsShowTheirImagesWhole() throws Exception {
		String rgycm = "><imagePath>r.png</imagePath><imagePath>g.png</imagePath><imagePath>y.png</imagePath>"
				+ "<imagePath>c.png</imagePath><imagePath>m.png</imagePath>";
		open(component("car", "WellavoCarouselImageUIComponent", 0, 0, 100, 80, rgycm + "<imagePath>r.png</imagePath>")
				+ component("flip", "Wellavo3DViewFlipper", 0, 100, 40, 40, "><imagePath>r.png</imagePath>")
				+ component("vf", "WellavoViewFlipper", 200, 0, 40, 40, rgycm)
				+ component("cat", "CatalogModel", 0, 200, 100, 80, "><imagePath>none.png</imagePath><imagePath>y.png</imagePath>"), "");
		// a missing catalog image is passed over
		assertColor(Color.YELLOW, page().getBitmap(), 50, 240);
		// the carousel draws its selection on top, also once the first image has scrolled out
		Gallery carousel = (Gallery) view("car");
		carousel.setSelection(4);
		idle(100);
		assertTrue(carousel.getFirstVisiblePosition() > 0);
		assertColor(Color.MAGENTA, page().getBitmap(), 60, 20);
		// a flipper decodes an image of its own size whole, and a file that is no image to null
		Wellavo3DViewFlipper flip = (Wellavo3DViewFlipper) view("flip");
		assertTrue(!flip.decodeBitmap(new FileInputStream(book("r.png"))).isRecycled());
		assertTrue(flip.decodeBitmap(new FileInputStream(book("p.xml"))) == null);
		// a view flipper keeps the page it turned to through the layout that follows
		((WellavoViewFlipper) view("vf")).showPage(2);
		idle(100);
		assertColor(Color.YELLOW, page().getBitmap(), 220, 20);
		// an embedded page list builds another position's page anew rather than reuse one
		ViewPageAdapter pages = new ViewPageAdapter(reader, new ArrayList<String>(Arrays.asList("p", "q")));
		assertEquals("q", ((ViewPage) pages.getView(1, pages.getView(0, null, null), null)).getPageData().getId());
	}

	// A drag over the view from (x, y) in four steps of (dx, dy), each step one move event.
	private static void drag(View view, int x, int y, int dx, int dy) {
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i <= 5; i++)
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, i == 0 ? MotionEvent.ACTION_DOWN
					: i == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x + Math.min(i, 4) * dx, y + Math.min(i, 4) * dy, 0));
		idle(100);
	}

	@Test
	public void imageSequencesTurnOneImageADragKeepImagesOfTheirSizeAndPassAMissingOne() throws Exception {
		String list = "><imagePath>y.png</imagePath><imagePath>r.png</imagePath><imagePath>none.png</imagePath>";
		open(component("s", "Wellavo3DViewHorFlipperS", 0, 0, 40, 40, list)
				+ component("v", "Wellavo3DViewVerFlipper", 100, 0, 40, 40, list)
				+ component("h", "Wellavo3DViewHorFlipper", 200, 0, 40, 40, list), "");
		SurfaceView surface = (SurfaceView) view("s");
		SurfaceHolder.Callback callback = shadowOf(surface).getFakeSurfaceHolder().getCallbacks().iterator().next();
		callback.surfaceCreated(surface.getHolder());
		// an image already of the view's size is kept, not recycled
		assertColor(Color.YELLOW, (Bitmap) field(surface, "currentBitmap"), 5, 5);
		assertColor(Color.RED, ((Wellavo3DViewVerFlipper) view("v")).loadBitmap("r.png"), 5, 5);
		drag(surface, 30, 20, -10, 0);
		assertEquals(1, field(surface, "index"));
		// a new surface shows the image the view is at
		callback.surfaceDestroyed(surface.getHolder());
		callback.surfaceCreated(surface.getHolder());
		assertColor(Color.RED, (Bitmap) field(surface, "currentBitmap"), 5, 5);
		drag(surface, 30, 20, -10, 0);
		assertEquals(null, field(surface, "currentBitmap"));
		callback.surfaceDestroyed(surface.getHolder());
		drag(view("v"), 20, 5, 0, 10);
		assertEquals(1, field(view("v"), "currentIndex"));
		drag(view("h"), 30, 20, -10, 0);
		assertEquals(1, field(view("h"), "currentIndex"));
		assertColor(Color.RED, page().getBitmap(), 120, 20);
		drag(view("v"), 20, 5, 0, 10);
		// a missing image shows none; the view does not draw the recycled one
		page().getBitmap();
	}

	// A touch at (x, y) on the reader's window, its events a second apart so that none is a fling.
	private long touchTime;

	private void touch(int action, int x, int y) {
		if (action == MotionEvent.ACTION_DOWN)
			touchTime = SystemClock.uptimeMillis();
		long time = touchTime += 1000;
		reader.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
	}

	@Test
	public void animationsPlayWaitRepeatAndTellTheirEndToThePage() throws Exception {
		String end = behavior("ANIMATION_END", "HIDE", "m", "");
		String path = "<animation className=\"x::CatmullRomMovePath\" duration=\"300\"><point x=\"40\" y=\"600\"/>"
				+ "<point x=\"200\" y=\"500\"/><point x=\"400\" y=\"700\"/></animation>";
		open(image("go", 200, 200, behavior("CLICK", "GOTO_PAGE", "go", "value=\"q\""))
				+ component("slide", "HorizontalSlide", 300, 300, 40, 40, "itemWidth=\"40\" itemHeight=\"40\">"
						+ "<imagePath>r.png</imagePath><animation/><animation animationType=\"ANIMATION_FADEIN\" duration=\"300\"/>"),
				image("fade", 0, 0, "<animation animationType=\"ANIMATION_FADEIN\" duration=\"300\"/>" + end.replace("\"m", "\"m1"))
				+ image("late", 100, 0, "<animation animationType=\"ANIMATION_FADEIN\" duration=\"300\" delay=\"2\"/>" + end.replace("\"m", "\"m2"))
				+ image("again", 200, 0, "<animation animationType=\"ANIMATION_FADEIN\" duration=\"400\" repeat=\"2\"/>" + end.replace("\"m", "\"m3"))
				+ image("path", 40, 600, path + end.replace("\"m", "\"m4")) + image("rock", 300, 0, "<animation animationType=\"ANIMATION_SEESAW\" duration=\"700\"/>")
				+ image("m1", 0, 100, "") + image("m2", 100, 100, "") + image("m3", 200, 100, "") + image("m4", 300, 100, ""));
		// a typed animation after one without a type still plays
		assertTrue(view("slide").getAnimation() != null);
		long start = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, 220, 220);
		touch(MotionEvent.ACTION_UP, 220, 220);
		// Robolectric plays a started view animation out within one idle, moving the clock on by
		// the time it takes: here the passes of the repeated one, the longest.
		idle(1);
		assertEquals("q", pageId());
		long played = SystemClock.uptimeMillis() - start;
		assertTrue("played " + played, played >= 2 * 400 && played < 2000);
		// the seesaw's steps keep their times, so it rocks no longer than its 700 ms
		assertTrue("played " + played, played < 1100);
		assertEquals(Arrays.asList(View.GONE, View.VISIBLE, View.GONE, View.GONE), Arrays.asList(view("m1").getVisibility(),
				view("m2").getVisibility(), view("m3").getVisibility(), view("m4").getVisibility()));
		assertEquals(1, page().playingCount);
		// the path moved the model, and the view with it, to the path's end
		assertEquals(Arrays.asList(400, 700, 400, 700), Arrays.asList(page().findComponent("path").getModel().x,
				page().findComponent("path").getModel().y, view("path").getLeft(), view("path").getTop()));
		// the delayed one plays once its 2 s are out
		idle(1500);
		assertEquals(View.GONE, view("m2").getVisibility());
		assertEquals(0, page().playingCount);
	}

	// Each kind plays all three 400 ms passes of its animation before it tells its end, on every play.
	@Test
	public void repeatedAnimationsPlayEveryPassOnEachPlay() throws Exception {
		String[] kinds = { "ImageComponent", "ImageZoomComponent", "ImageGifComponent", "ImageWipeGifComponent" };
		String q = "";
		for (int i = 0; i < kinds.length; i++)
			q += component("a" + i, kinds[i], i * 50, 0, 40, 40, (i < 2 ? "sourcePath=\"r.png\">" : "loop=\"true\"><framePath>r.png</framePath>")
					+ "<animation animationType=\"" + (i < 3 ? "ANIMATION_FADEIN" : "WIPEOUT_UP") + "\" duration=\"400\" repeat=\"3\"/>"
					+ behavior("ANIMATION_END", "HIDE", "m" + i, "")) + image("m" + i, i * 50, 100, "");
		open(image("go", 200, 200, behavior("CLICK", "GOTO_PAGE", "go", "value=\"q\"")), q);
		long[] start = new long[1], ended = new long[kinds.length];
		reader.getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(() -> {
			for (int i = 0; i < kinds.length && "q".equals(pageId()); i++)
				if (ended[i] == 0 && view("m" + i).getVisibility() == View.GONE)
					ended[i] = SystemClock.uptimeMillis() - start[0];
			return true;
		});
		// the first play comes with the page, the second from a behaviour's call
		for (int play = 0; play < 2; play++) {
			start[0] = SystemClock.uptimeMillis();
			Arrays.fill(ended, 0);
			if (play == 0) {
				touch(MotionEvent.ACTION_DOWN, 220, 220);
				touch(MotionEvent.ACTION_UP, 220, 220);
			} else
				for (int i = 0; i < kinds.length; i++) {
					view("m" + i).setVisibility(View.VISIBLE);
					page().findComponent("a" + i).playAnimation();
				}
			idle(1);
			for (int i = 0; i < kinds.length; i++)
				assertEquals(kinds[i] + " ended at " + ended[i], 3, ended[i] / 400);
		}
	}

	@Test
	@Config(qualifiers = "w480dp-h1000dp")
	public void aRepeatedPathEndsAfterItsPasses() throws Exception {
		// frames at the clock's pace, so that an endless animation cannot hold up the test
		ShadowChoreographer.setPaused(true);
		open(image("path", 40, 600, "<animation className=\"x::CatmullRomMovePath\" duration=\"300\" repeat=\"2\">"
				+ "<point x=\"40\" y=\"600\"/><point x=\"400\" y=\"700\"/></animation>" + behavior("ANIMATION_END", "HIDE", "m", ""))
				+ image("m", 0, 100, ""), "");
		for (int i = 0; i < 100; i++)
			idle(20);
		assertEquals(View.GONE, view("m").getVisibility());
		assertEquals(400, view("path").getLeft());
		// on a screen taller than the book the path stretches as the page does, to y 700 * 1.25
		assertEquals(875, view("path").getTop());
	}

	@Test
	public void touchesFireBehavioursAndDragComponents() throws Exception {
		String spot = "targetId=\"spot\"";
		open(image("button", 200, 150, behavior("CLICK", "HIDE", "t1", "") + behavior("MOUSE_UP", "HIDE", "t2", ""))
				+ component("wipe", "ImageWipeComponent", 300, 150, 40, 40, "sourcePath=\"r.png\">"
						+ behavior("MOUSE_DOWN", "HIDE", "t3", "") + behavior("CLICK", "GOTO_PAGE", "wipe", "value=\"q\""))
				+ component("free", "ImageComponent", 400, 700, 40, 40, "freeMovable=\"true\" sourcePath=\"r.png\">")
				+ image("drag", 100, 250, behavior("ENTER_SPOT", "HIDE", "flag", spot) + behavior("OUT_SPOT", "SHOW", "flag", spot))
				+ image("spot", 300, 250, "") + image("t1", 100, 500, "") + image("t2", 150, 500, "") + image("t3", 200, 500, "")
				+ image("flag", 250, 500, ""), "");
		touch(MotionEvent.ACTION_DOWN, 220, 170);
		assertEquals(View.GONE, view("t1").getVisibility());
		assertEquals(View.VISIBLE, view("t2").getVisibility());
		touch(MotionEvent.ACTION_UP, 220, 170);
		assertEquals(View.GONE, view("t2").getVisibility());
		// a free one follows the finger but stays on the screen, and keeps where it is left
		touch(MotionEvent.ACTION_DOWN, 420, 720);
		touch(MotionEvent.ACTION_MOVE, 470, 790);
		assertEquals(Arrays.asList(440, 760), Arrays.asList(view("free").getLeft(), view("free").getTop()));
		touch(MotionEvent.ACTION_MOVE, 370, 690);
		touch(MotionEvent.ACTION_UP, 370, 690);
		assertEquals(Arrays.asList(340, 660, 340, 660), Arrays.asList(view("free").getLeft(), view("free").getTop(),
				page().findComponent("free").getModel().x, page().findComponent("free").getModel().y));
		// one with spot behaviours tells when it is dragged onto its target and off it
		touch(MotionEvent.ACTION_DOWN, 120, 270);
		touch(MotionEvent.ACTION_MOVE, 310, 270);
		assertEquals(290, view("drag").getLeft());
		assertEquals(View.GONE, view("flag").getVisibility());
		touch(MotionEvent.ACTION_MOVE, 200, 270);
		assertEquals(View.VISIBLE, view("flag").getVisibility());
		touch(MotionEvent.ACTION_UP, 200, 270);
		// a wipe: mouse down, then its click turns to page q
		touch(MotionEvent.ACTION_DOWN, 320, 170);
		assertEquals(View.GONE, view("t3").getVisibility());
		touch(MotionEvent.ACTION_UP, 320, 170);
		idle(1500);
		assertEquals("q", pageId());
	}

	@Test
	public void textIsLaidOutIntoLinesThatFitItsWidth() throws Exception {
		open(component("text", "TextViewComponent", 0, 0, 100, 200, "text=\"ab%20cd%0Aefghijklmnopqrstuvwxyz\" fontSize=\"20\">"), "");
		List<?> lines = (List<?>) field(view("text"), "lines");
		List<?> widths = (List<?>) field(view("text"), "lineWidths");
		Paint paint = (Paint) field(view("text"), "textPaint");
		assertEquals("ab cd", lines.get(0));
		assertEquals(-1f, widths.get(0));
		String rest = "";
		for (int i = 1; i < lines.size(); i++) {
			String line = (String) lines.get(i);
			rest += line;
			assertTrue(line, width(paint, line) <= 100);
			if (i < lines.size() - 1)
				assertTrue(line, width(paint, line + ((String) lines.get(i + 1)).charAt(0)) > 100);
		}
		assertEquals("efghijklmnopqrstuvwxyz", rest);
		assertTrue(lines.size() > 2);
		assertEquals(-1f, widths.get(lines.size() - 1));
		// a character wider than the line takes a line of its own
		TextModel model = new TextModel();
		model.text = "ab";
		model.fontSize = "20";
		TextViewComponent narrow = new TextViewComponent(reader, model);
		narrow.setLayoutParams(new ViewGroup.LayoutParams(10, 40));
		assertTrue(endsSoon(narrow::layoutLines));
		assertEquals(Arrays.asList("a", "b"), field(narrow, "lines"));
		// layoutWrappedText breaks after a space, keeps each line's own width and the text's end
		model.text = "ab%20cd%20ef%20ghi%20wwww%20m";
		TextViewComponent wrap = new TextViewComponent(reader, model);
		wrap.setLayoutParams(new ViewGroup.LayoutParams(100, 200));
		wrap.layoutWrappedText();
		paint = (Paint) field(wrap, "textPaint");
		assertEquals(Arrays.asList("ab cd ef ", "ghi wwww ", "m"), field(wrap, "lines"));
		assertEquals(Arrays.asList(paint.measureText("ab cd ef "), paint.measureText("ghi wwww "), -1f), field(wrap, "lineWidths"));
		// TextWrapper breaks a paragraph between words and widens the spaces of all its lines
		// but the last to fill the width (less 5 px)
		TextView view = new TextView(reader);
		view.setText("aaa bbb ccc ddd eee fff ggg hhh iii\nshort");
		TextWrapper.wrapText(view, 100);
		String[] wrapped = view.getText().toString().split("\n", -1);
		Paint plain = new Paint();
		plain.setTypeface(view.getTypeface());
		plain.setTextSize(view.getTextSize());
		int last = wrapped.length - 2;
		assertTrue(last > 0);
		String words = "";
		for (int i = 0; i < last; i++) {
			assertTrue(wrapped[i], plain.measureText(wrapped[i]) >= 95);
			assertTrue(wrapped[i], plain.measureText(wrapped[i].replaceAll(" +", " ")) <= 95);
			assertTrue(wrapped[i], plain.measureText(wrapped[i].replaceAll(" +", " ") + " " + wrapped[i + 1].split(" ")[0]) > 95);
			words += wrapped[i].replaceAll(" +", " ") + " ";
		}
		assertTrue(wrapped[last], wrapped[last].matches("(\\w+ )+"));
		assertEquals("aaa bbb ccc ddd eee fff ggg hhh iii ", words + wrapped[last]);
		assertEquals("short", wrapped[last + 1]);
		// a doubled space at the wrap point leaves the first line only its trailing space
		view.setText("aaa  bbbbbbbbbbbbbbbbbbbbbbbbbb");
		assertTrue(endsSoon(() -> TextWrapper.wrapText(view, 100)));
		assertTrue(view.getText().toString(), view.getText().toString().startsWith("aaa \nbbb"));
	}

	// Runs the job on a thread of its own; false if it is still running after 10 s.
	private static boolean endsSoon(Runnable job) throws InterruptedException {
		Thread thread = new Thread(job);
		thread.start();
		thread.join(10000);
		return !thread.isAlive();
	}

	// TextViewComponent's width of a line: its characters' widths, each rounded up.
	private static int width(Paint paint, String line) {
		float[] widths = new float[line.length()];
		paint.getTextWidths(line, widths);
		int sum = 0;
		for (float w : widths)
			sum += Math.ceil(w);
		return sum;
	}
}
