package com.wellavo.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.wellavo.android.book.BookController;
import com.wellavo.android.book.BookState;
import com.wellavo.android.book.PageCacheManager;
import com.wellavo.android.book.TouchRouter;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.ScreenScale;
import com.wellavo.android.view.ViewPage;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Runs the reader as the app joins it: the splash with a book, then the reader it opens. Settings
 * and singletons start afresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public abstract class ReaderTest {
	private static final Class<?>[] STATE = { AppConfig.class, ScreenScale.class, BookController.class,
			BookState.class, PageCacheManager.class, TouchRouter.class };
	private static Map<Field, Object> initial;

	protected BeginActivity splash;
	protected WellavoActivity reader;

	@Before
	public void freshState() throws Exception {
		boolean first = initial == null;
		if (first)
			initial = new HashMap<Field, Object>();
		for (Class<?> type : STATE)
			for (Field field : type.getDeclaredFields())
				if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
					field.setAccessible(true);
					if (first)
						initial.put(field, field.get(null));
					else
						field.set(null, initial.get(field));
				}
		AppConfig.usePageCache = false;
	}

	protected static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	/** The splash with the book, then the reader once the splash's 3 seconds have run out. */
	protected WellavoActivity openReader() {
		splash = Robolectric.buildActivity(BeginActivity.class).setup().get();
		idle(3100);
		reader = Robolectric.buildActivity(WellavoActivity.class, shadowOf(splash).getNextStartedActivity())
				.setup().get();
		idle(1000);
		return reader;
	}

	/** A book read from storage: book.xml and the page files, given as name, text, name, text... */
	protected static void writeBook(String... files) throws Exception {
		AppConfig.readFromFiles = true;
		File root = new File(Environment.getExternalStorageDirectory(), "book");
		for (int i = 0; i < files.length; i += 2) {
			File file = new File(root, files[i]);
			file.getParentFile().mkdirs();
			FileWriter out = new FileWriter(file);
			out.write(files[i + 1]);
			out.close();
		}
	}

	protected static ViewPage page() {
		return BookController.getInstance().getCurrentPage();
	}

	protected static String pageId() {
		return page().getPageData().getId();
	}

	/** A finger moved from (x1, y1) to (x2, y2) in 50 ms over the view. */
	protected static void swipe(View view, float x1, float y1, float x2, float y2) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 25, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x2, y2, 0));
		idle(1500);
	}
}
