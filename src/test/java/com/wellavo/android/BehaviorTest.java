/*
 * Checks that BookController.runBehavior turns each function name into its effect on the open
 * book: turning pages, showing, hiding and animating a component, driving a sound, switching
 * auto-play and background music, and opening URLs. openBook writes a three-page book with
 * background music, whose page p1 holds an image with behaviours and a sound, then opens the
 * reader. Each MediaPlayer made is recorded so that player() can tell the looping music from the
 * page's sound, and runBehaviorsFor is checked for running an event's behaviours in order.
 */
package com.wellavo.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import com.artifex.mupdf.MuPDFActivity;
import com.wellavo.android.book.BookController;
import com.wellavo.android.common.ScreenScale;
import com.wellavo.android.data.model.BehaviorData;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class BehaviorTest extends ReaderTest {
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();

	/** A book with background music; on p1 a sound and an image whose animation's end hides it. */
	@Before
	public void openBook() throws Exception {
		String img = "<component id='img' type='ImageComponent' width='40' height='40' sourcePath='no.png'>";
		writeBook("book.xml", "<book layoutType='ver' flipType='slider_flip' backgroundMusic='music.mp3'>"
				+ "<page id='p1' width='480' height='800'/><page id='p2' width='480' height='800'/>"
				+ "<section id='s'><pageId>p1</pageId><pageId>p2</pageId><pageId>p3</pageId></section></book>",
				"p1.xml", "<page>" + img + "<animation animationType='ANIMATION_FADEIN' duration='500'/>"
						+ "<behavior eventName='BEHAVIOR_ON_ANIMATION_END' functionName='FUNCTION_HIDE' componentId='img'/>"
						+ "<behavior eventName='BEHAVIOR_ON_CLICK' functionName='FUNCTION_SHOW' componentId='img'/>"
						+ "<behavior eventName='BEHAVIOR_ON_MOUSE_UP' functionName='FUNCTION_AUTO_PLAY_BOOK' componentId='img'/>"
						+ "<behavior eventName='BEHAVIOR_ON_CLICK' functionName='FUNCTION_HIDE' componentId='img'/>"
						+ "<behavior eventName='BEHAVIOR_ON_CLICK' functionName='FUNCTION_AUTO_PLAY_BOOK' componentId='ghost'/>"
						+ "</component><component id='snd' type='AudioComponent' sourcePath='snd.mp3'/></page>",
				"p2.xml", "<page>" + img + "</component></page>", "p3.xml", "<page>" + img + "</component></page>",
				"music.mp3", "-", "snd.mp3", "-", "docs/doc.pdf", "%PDF-1.4");
		// Every file descriptor maps to the one key "sound", registered as 60 s media, so both mp3
		// files, whose content is only "-", can be prepared and played by the shadow players.
		DataSource.setFileDescriptorTransform((fd, offset) -> "sound");
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("sound"), new ShadowMediaPlayer.MediaInfo(60000, 0));
		// Players are added in the order they are made; player() relies on this to find the newest
		// match.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		openReader();
	}

	/**
	 * Builds the behaviour with only function, target and value set, and runs it straight away
	 * with no event behind it.
	 */
	private static void run(String function, String componentId, String value) {
		BehaviorData behavior = new BehaviorData();
		behavior.functionName = function;
		behavior.componentId = componentId;
		behavior.value = value;
		BookController.getInstance().runBehavior(behavior);
	}

	/** The last player made that loops (the background music) or not (the page's sound). */
	private MediaPlayer player(boolean looping) {
		// Searches from the newest player back; with no match the index reaches -1 and get throws,
		// which fails the test.
		for (int i = players.size() - 1;; i--)
			if (players.get(i).isLooping() == looping)
				return players.get(i);
	}

	@Test
	public void pageFunctionsTurnToTheGivenPage() {
		run("FUNCTION_GOTO_PAGE", "img", "p2");
		// The turn to p2 is animated, so the clock is moved on before the shown page is read.
		idle(1500);
		assertEquals("p2", pageId());
		run("FUNCTION_PAGE_CHANGE", "img", "p3");
		idle(1500);
		assertEquals("p3", pageId());
	}

	@Test
	public void visibilityAndAnimationFunctions() {
		// The component found on the page is itself the view whose visibility is checked.
		View img = (View) page().findComponent("img");
		run("FUNCTION_SHOW", "img", null);
		assertEquals(View.VISIBLE, img.getVisibility());
		// the animation's end hides the image, unless the animation was stopped first
		run("FUNCTION_PLAY_ANIMATION", "img", null);
		// The 500 ms fade-in ends within this wait, and p1's BEHAVIOR_ON_ANIMATION_END behaviour
		// then hides the image.
		idle(1500);
		assertEquals(View.GONE, img.getVisibility());
		run("FUNCTION_SHOW", "img", null);
		run("FUNCTION_PLAY_ANIMATION", "img", null);
		run("FUNCTION_STOP_ANIMATION", "img", null);
		idle(1500);
		assertEquals(View.VISIBLE, img.getVisibility());
		run("FUNCTION_HIDE", "img", null);
		assertEquals(View.GONE, img.getVisibility());
	}

	@Test
	public void mediaFunctionsDriveTheSoundComponent() {
		MediaPlayer sound = player(false);
		// The sound is p1's own player, made when the page opened; stopping it also rewinds it to
		// 0.
		run("FUNCTION_STOP_VIDEO_AUDIO", "snd", null);
		idle(100);
		assertFalse(sound.isPlaying());
		assertEquals(0, sound.getCurrentPosition());
		run("FUNCTION_PLAY_VIDEO_AUDIO", "snd", null);
		assertTrue(sound.isPlaying());
		run("FUNCTION_PAUSE_VIDEO_AUDIO", "snd", null);
		assertFalse(sound.isPlaying());
		run("FUNCTION_RESUME_VIDEO_AUDIO", "snd", null);
		assertTrue(sound.isPlaying());
	}

	@Test
	public void bookFunctionsSwitchAutoPlayAndBackgroundMusic() {
		run("FUNCTION_AUTO_PLAY_BOOK", "img", null);
		assertTrue(ScreenScale.autoPlay);
		run("FUNCTION_DISABLE_AUTO_PLAY_BOOK", "img", null);
		assertFalse(ScreenScale.autoPlay);
		// The book's backgroundMusic attribute already started the looping player when the reader
		// opened.
		MediaPlayer music = player(true);
		assertTrue(music.isPlaying());
		run("FUNCTION_STOP_BACKGROUND_MUSIC", "img", null);
		assertFalse(music.isPlaying());
		run("FUNCTION_PLAY_BACKGROUND_MUSIC", "img", null);
		assertTrue(music.isPlaying());
	}

	@Test
	public void gotoUrlOpensACopiedPdfOrViewsTheUrl() throws Exception {
		// The pdffile: path is read from the book, copied to the same relative path under external
		// storage, and that copy is opened in MuPDFActivity.
		run("FUNCTION_GOTO_URL", "img", "pdffile://docs/doc.pdf");
		File copy = new File(Environment.getExternalStorageDirectory(), "docs/doc.pdf");
		assertEquals("%PDF-1.4", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
		Intent intent = shadowOf(reader).getNextStartedActivity();
		assertEquals(MuPDFActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(Uri.fromFile(copy), intent.getData());
		// Other URLs go to any app through ACTION_VIEW, while a video: URL starts no activity.
		run("FUNCTION_GOTO_URL", "img", "http://example.com/a");
		intent = shadowOf(reader).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://example.com/a"), intent.getData());
		run("FUNCTION_GOTO_URL", "img", "video://clip.mp4");
		assertNull(shadowOf(reader).getNextStartedActivity());
	}

	@Test
	public void eventRunsItsBehavioursInOrderForComponentsOnThePage() {
		View img = (View) page().findComponent("img");
		// img's click behaviours run in file order, SHOW then HIDE, so it ends GONE; the auto-play
		// behaviour aimed at ghost, which is not on the page, leaves autoPlay false.
		BookController.getInstance().runBehaviorsFor(page().getPageData().getComponents().get(0), "BEHAVIOR_ON_CLICK");
		assertEquals(View.GONE, img.getVisibility());
		assertFalse(ScreenScale.autoPlay);
		// The mouse-up event runs only img's FUNCTION_AUTO_PLAY_BOOK behaviour.
		BookController.getInstance().runBehaviorsFor(page().getPageData().getComponents().get(0), "BEHAVIOR_ON_MOUSE_UP");
		assertTrue(ScreenScale.autoPlay);
	}
}
