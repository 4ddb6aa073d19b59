package com.wellavo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class ComponentTest extends ReaderTest {
	private static final String BOOK = "<book layoutType=\"ver\" flipType=\"slider_flip\" backgroundMusic=\"\" homePage=\"p\">"
			+ "<page id=\"p\" width=\"480\" height=\"800\"/><page id=\"q\" width=\"480\" height=\"800\"/>"
			+ "<section id=\"main\"><pageId>p</pageId><pageId>q</pageId></section></book>";

	/** The book of one page p (with these components) and an empty page q, its images written, read. */
	private void open(String components) throws Exception {
		writeBook("book.xml", BOOK, "p.xml", "<page>" + components + "</page>", "q.xml", "<page/>");
		int[] colors = { Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN, Color.MAGENTA };
		String[] names = { "r", "g", "b", "y", "c", "m" };
		for (int i = 0; i < colors.length; i++)
			png(names[i] + ".png", colors[i], colors[i]);
		png("rb.png", Color.RED, Color.BLUE);
		openReader();
	}

	// A 40 x 40 image, its left half of one colour and its right half of the other.
	private static void png(String name, int left, int right) throws Exception {
		Bitmap image = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		image.eraseColor(right);
		for (int x = 0; x < 20; x++)
			for (int y = 0; y < 40; y++)
				image.setPixel(x, y, left);
		FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "book/" + name));
		image.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static View view(String id) {
		return (View) page().findComponent(id);
	}

	private static String component(String id, String type, int x, int y, int w, int h, String more) {
		return "<component id=\"" + id + "\" type=\"" + type + "\" x=\"" + x + "\" y=\"" + y + "\" width=\"" + w
				+ "\" height=\"" + h + "\" " + more + "</component>";
	}

	static void dump(android.view.ViewGroup g, String ind) {
		System.out.println(ind + g + " " + g.getChildCount());
		for (int i = 0; i < g.getChildCount(); i++) {
			View c = g.getChildAt(i);
			if (c instanceof android.view.ViewGroup) dump((android.view.ViewGroup) c, ind + "  ");
			else System.out.println(ind + "  " + c + " bg " + c.getBackground());
		}
	}

	@Test
	public void pageShowsEveryKindOfComponent() throws Exception {
		final MediaPlayer[] sound = new MediaPlayer[1];
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> sound[0] = player);
		open(component("image", "ImageComponent", 0, 0, 80, 80, "sourcePath=\"r.png\">")
				+ component("turned", "ImageComponent", 100, 0, 80, 80, "rotation=\"90\" sourcePath=\"rb.png\">")
				+ component("gif", "ImageGifComponent", 200, 0, 80, 80, "duration=\"1000\"><framePath>g.png</framePath><framePath>y.png</framePath>")
				+ component("wipe", "ImageWipeComponent", 300, 0, 80, 80, "sourcePath=\"c.png\">")
				+ component("wipegif", "ImageWipeGifComponent", 400, 0, 80, 80, "duration=\"1000\"><framePath>m.png</framePath>")
				+ component("zoom", "ImageZoomComponent", 0, 100, 80, 80, "sourcePath=\"g.png\">")
				+ component("text", "TextViewComponent", 100, 100, 200, 80, "text=\"Hello%20world\" fontSize=\"30\" textColor=\"255;0;0\" alpha=\"1\">")
				+ component("sound", "AudioComponent", 320, 100, 10, 10, "sourcePath=\"r.png\">")
				+ component("pdf", "PDFDocumentViewComponent", 360, 100, 100, 80, "sourcePath=\"y.png\" pageNumber=\"2\">")
				+ component("gallery", "GalleryComponent", 0, 200, 160, 80, "><imagePath>y.png</imagePath><imagePath>g.png</imagePath>")
				+ component("carousel", "WellavoCarouselImageUIComponent", 200, 200, 160, 80, "><imagePath>c.png</imagePath>")
				+ component("flipper", "WellavoViewFlipper", 0, 300, 80, 80, "><imagePath>r.png</imagePath><imagePath>g.png</imagePath>")
				+ component("flipper3d", "Wellavo3DViewFlipper", 100, 300, 80, 80, "><imagePath>y.png</imagePath><imagePath>r.png</imagePath>")
				+ component("hor", "Wellavo3DViewHorFlipper", 200, 300, 80, 80, "><imagePath>c.png</imagePath><imagePath>r.png</imagePath>")
				+ component("hors", "Wellavo3DViewHorFlipperS", 300, 300, 80, 80, "><imagePath>g.png</imagePath><imagePath>r.png</imagePath>")
				+ component("ver", "Wellavo3DViewVerFlipper", 400, 300, 80, 80, "><imagePath>m.png</imagePath><imagePath>r.png</imagePath>")
				+ component("slide", "HorizontalSlide", 0, 400, 300, 100, "itemWidth=\"100\" itemHeight=\"100\"><imagePath>y.png</imagePath><imagePath>c.png</imagePath>")
				+ component("three", "HorizontalSlideClickThree", 320, 400, 100, 100, "itemHeight=\"50\"><imagePath>g.png</imagePath><imagePath>r.png</imagePath><imagePath>r.png</imagePath>")
				+ component("catalog", "CatalogModel", 0, 520, 100, 80, "><imagePath>c.png</imagePath>")
				+ component("hidden", "ImageComponent", 200, 520, 80, 80, "hiddenAtStart=\"true\" sourcePath=\"r.png\">"));
		Bitmap shot = page().getBitmap();
		String[] ids = { "image", "turned", "gif", "wipe", "wipegif", "zoom", "text", "sound", "pdf", "gallery", "carousel",
				"flipper", "flipper3d", "hor", "hors", "ver", "slide", "three", "catalog", "hidden" };
		for (String id : ids) {
			View v = view(id);
			System.out.println(id + " " + v + " " + (v == null ? "" : v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + " vis " + v.getVisibility()
					+ " centre " + Integer.toHexString(shot.getPixel(v.getLeft() + v.getWidth() / 2, v.getTop() + v.getHeight() / 2))));
		}
		System.out.println("sound " + sound[0] + " " + (sound[0] == null ? "" : shadowOf(sound[0]).getState() + " " + shadowOf(sound[0]).getDataSource()));
		System.out.println("turned top " + Integer.toHexString(shot.getPixel(140, 10)) + " bottom " + Integer.toHexString(shot.getPixel(140, 70)));
		for (String id : new String[] { "carousel", "three", "slide", "catalog" }) {
			dump((android.view.ViewGroup) view(id), "");
		}
		System.out.println("three top " + Integer.toHexString(shot.getPixel(370, 420)));
		idle(500);
		shot = page().getBitmap();
		System.out.println("gif after " + Integer.toHexString(shot.getPixel(240, 40)));
	}
}
