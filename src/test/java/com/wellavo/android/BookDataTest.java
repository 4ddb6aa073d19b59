/*
 * Checks the values derived from the book's files: what the splash screen sets from book.xml, how
 * PageDataFactory fills defaults, picks a model class and scales coordinates, how the Catmull-Rom
 * curve passes through its points, and how PageCacheManager serves pages prefetched in the
 * background. splash() writes a book of pages a and b and builds BeginActivity, whose setup reads
 * it.
 */
package com.wellavo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.wellavo.android.animation.curve.CurvePoint;
import com.wellavo.android.animation.curve.CurvePoints;
import com.wellavo.android.book.BookController;
import com.wellavo.android.book.PageCacheManager;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.ScreenScale;
import com.wellavo.android.data.PageDataFactory;
import com.wellavo.android.data.model.PageData;
import com.wellavo.android.data.model.TextModel;
import com.wellavo.android.model.entity.AnimationData;
import com.wellavo.android.model.entity.ComponentData;
import com.wellavo.android.model.entity.DocumentData;
import com.wellavo.android.model.entity.ImageData;
import com.wellavo.android.model.entity.component.PageListSource;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class BookDataTest extends ReaderTest {
	/** A one-section book of pages a and b, with these page sizes, and the splash started on it. */
	private void splash(String layoutType, String flipType, String sizes, String... pageFiles) throws Exception {
		// Extra page files are written first, so the book.xml and a.xml written next take their
		// place if named the same.
		writeBook(pageFiles);
		writeBook("book.xml", "<book layoutType='" + layoutType + "' flipType='" + flipType + "'>" + sizes
				+ "<section id='s'><pageId>a</pageId><pageId>b</pageId></section></book>", "a.xml", "<page/>");
		splash = Robolectric.buildActivity(BeginActivity.class).setup().get();
	}

	@Test
	public void splashSetsOrientationFlipAndScalesFromTheBook() throws Exception {
		// The expected scales match page b on the 480 x 800 screen: 480 / 240 = 2 across, 800 /
		// 200 = 4 down, and scale is 2.
		splash("ver", "corner_flip", "<page id='a' width='100' height='100'/><page id='b' width='240' height='200'/>");
		assertFalse(ScreenScale.landscape);
		assertFalse(ScreenScale.rotationEnabled);
		assertEquals(480, ScreenScale.screenWidth);
		assertEquals(800, ScreenScale.screenHeight);
		// corner_flip gives flip type 0 with a 1000 ms turn; slider_flip below gives 1 with 500
		// ms, and hard_flip 2.
		assertEquals(0, ScreenScale.flipType);
		assertEquals(1000, AppConfig.flipDuration);
		assertEquals(2f, ScreenScale.scaleX, 0);
		assertEquals(4f, ScreenScale.scaleY, 0);
		assertEquals(2f, ScreenScale.scale, 0);

		freshState();
		// ver_hor opens in landscape, so the screen's width and height swap to 800 x 480.
		splash("ver_hor", "slider_flip", "<page id='a' width='240' height='200'/>");
		assertTrue(ScreenScale.landscape);
		assertEquals(800, ScreenScale.screenWidth);
		assertEquals(480, ScreenScale.screenHeight);
		assertEquals(1, ScreenScale.flipType);
		assertEquals(500, AppConfig.flipDuration);
		assertEquals(1f, ScreenScale.scaleX, 0);
		assertEquals(1f, ScreenScale.scaleY, 0);

		freshState();
		// With no page sizes and a preset duration of 0, the splash still sets 1000 ms for
		// hard_flip; hor_ver allows rotation yet starts in portrait.
		AppConfig.flipDuration = 0;
		splash("hor_ver", "hard_flip", "");
		assertTrue(ScreenScale.rotationEnabled);
		assertFalse(ScreenScale.landscape);
		assertEquals(2, ScreenScale.flipType);
		assertEquals(1000, AppConfig.flipDuration);
	}

	@Test
	public void pageLoaderFillsDefaultsPicksModelsScalesAndGivesNullForBadFiles() throws Exception {
		// b.xml breaks off inside a component, so loading b gives null, as does a page with no
		// file; c holds one component of each model kind.
		splash("ver", "slider_flip", "<page id='a' width='240' height='200'/><page id='b' width='240' height='200'/>",
				"b.xml", "<page><component id='x'", "c.xml",
				"<page><subPageId>d</subPageId><component id='i' type='ImageComponent' x='10' y='10' width='20' height='30'>"
						+ "<animation animationType='ANIMATION_FADEIN'/></component>"
						+ "<component type='ImageGifComponent'/><component type='PDFDocumentViewComponent'/>"
						+ "<component type='TextViewComponent'/><component type='HorizontalSlide'/></page>");
		PageData page = PageDataFactory.getInstance().loadPage(splash, "c");
		// Attributes absent from the file come back as defaults: an empty linked page id,
		// portrait, and an animation repeating once with no delay and an empty flag.
		assertEquals("", page.getLinkedPageId());
		assertEquals("portrait", page.getOrientation());
		assertEquals(Arrays.asList("d"), page.getSubPageIds());
		List<ComponentData> components = page.getComponents();
		AnimationData animation = components.get(0).animations.get(0);
		assertEquals("1", animation.repeat);
		assertEquals("0", animation.delay);
		assertEquals("", animation.flag);
		// The component type picks the model class: ImageComponent stays plain ComponentData,
		// while the gif, PDF, text and slide types get their own.
		assertEquals(ComponentData.class, components.get(0).getClass());
		assertEquals(ImageData.class, components.get(1).getClass());
		assertEquals(DocumentData.class, components.get(2).getClass());
		assertEquals(TextModel.class, components.get(3).getClass());
		assertEquals(PageListSource.class, components.get(4).getClass());
		ComponentData image = components.get(0);
		// With separate scales x and width double (480 / 240) and y and height quadruple (800 /
		// 200), so 10, 10, 20, 30 become 20, 40, 40, 120; with them off y takes the single factor
		// 2, giving 20.
		assertEquals(20, image.x);
		assertEquals(40, image.y);
		assertEquals(40, image.width);
		assertEquals(120, image.height);
		AppConfig.separateScales = false;
		assertEquals(20, PageDataFactory.getInstance().loadPage(splash, "c").getComponents().get(0).y);

		assertNull(PageDataFactory.getInstance().loadPage(splash, "b"));
		assertNull(PageDataFactory.getInstance().loadPage(splash, "missing"));
	}

	@Test
	public void catmullRomCurvePassesThroughItsControlPoints() {
		CurvePoints curve = new CurvePoints();
		float[][] xy = { { 0, 0 }, { 100, 60 }, { 180, -40 }, { 300, 20 } };
		for (float[] p : xy)
			curve.add(new CurvePoint(p[0], p[1], 0));
		// Four control points make three segments of five steps plus the end point, 16 in all,
		// with control point i at step 5 i; sample(7) then gives seven points from the first
		// control point to the last.
		List<CurvePoint> steps = curve.interpolate(5);
		assertEquals(3 * 5 + 1, steps.size());
		for (int i = 0; i < xy.length; i++) {
			assertEquals(xy[i][0], steps.get(5 * i).x, 1e-3);
			assertEquals(xy[i][1], steps.get(5 * i).y, 1e-3);
		}
		List<CurvePoint> samples = curve.sample(7);
		assertEquals(7, samples.size());
		assertEquals(0, samples.get(0).x, 1e-3);
		assertEquals(0, samples.get(0).y, 1e-3);
		assertEquals(300, samples.get(6).x, 1e-3);
		assertEquals(20, samples.get(6).y, 1e-3);
	}

	@Test
	public void pageCachePrefetchesTheSectionAndServesVisitedPages() {
		AppConfig.usePageCache = true;
		// AsyncTasks are held on a paused executor, so the prefetch runs only when runAll is
		// called.
		PausedExecutorService background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		openReader();
		PageCacheManager cache = PageCacheManager.getInstance();
		// Before the prefetch has run, each request loads the page anew, so two calls give
		// different objects.
		assertNotSame(cache.getPage(reader, "page1"), cache.getPage(reader, "page1"));
		background.runAll();
		// idle lets the prefetch's results reach the main thread before the cache is read.
		idle(100);
		PageData page1 = cache.getPage(reader, "page1");
		assertSame(page1, cache.getPage(reader, "page1"));
		BookController.getInstance().handleFling(1);
		// After the fling's turn, the shown page is built from the cached page1 object rather than
		// a new load.
		idle(1500);
		assertSame(page1, page().getPageData());
	}
}
