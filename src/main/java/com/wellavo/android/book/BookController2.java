/*
 * Runs an Android e-book reader: it holds the current ViewPage, swaps pages in a shared layout
 * behind a page-flip animation, and carries out component behaviors such as animations, media,
 * page jumps and URLs. A page change stops and snapshots the old page, removes it, loads a new
 * ViewPage through PageCacheManager or PageDataFactory, adds it to the layout and animates the
 * snapshot away. showNextPage and showPrevPage walk the page ids of the current section with the
 * main flip view, while turnPage walks the current page's sub-page ids with the secondary flip
 * view. An attach method has to run before any navigation, since it sets currentPage,
 * currentPageName, pageNames and the current section. The layout, flip views, buttons, gallery and
 * activity are injected through setters.
 */
package com.wellavo.android.book;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.artifex.mupdf.MuPDFActivity;
import com.wellavo.android.WellavoActivity;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.Logger;
import com.wellavo.android.common.ScreenScale;
import com.wellavo.android.data.PageDataFactory;
import com.wellavo.android.data.model.BehaviorData;
import com.wellavo.android.data.model.BookData;
import com.wellavo.android.data.model.ItemData;
import com.wellavo.android.data.model.PageData;
import com.wellavo.android.data.model.SectionData;
import com.wellavo.android.model.entity.ComponentData;
import com.wellavo.android.resource.image.ImageLoader;
import com.wellavo.android.view.ViewPage;
import com.wellavo.android.view.component.AudioComponent;
import com.wellavo.android.view.component.base.Component;
import com.wellavo.android.view.gallary.base.AbstractGalley;
import com.wellavo.android.view.layout.WellavoRelativeLayout;
import com.wellavo.android.view.pageflip.AbstractPageFlipView;
import com.wellavo.android.view.subpage.CompositePageReaderView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Shared as a lazily created singleton; runBehavior and setupGallery reach the shared instance
 * through getInstance even when called on another object.
 */
public class BookController2 extends BookController {

	private static BookController2 instance = null;

	/**
	 * Creates the instance on first call without any locking, so concurrent first calls could each
	 * build one.
	 */
	public static BookController2 getInstance() {
		if (instance == null)
			instance = new BookController2();
		return instance;
	}

	/**
	 * Animates section-level page changes made by showNextPage and showPrevPage.
	 */
	AbstractPageFlipView pageFlipView;
	/**
	 * Animates sub-page turns made through turnPage.
	 */
	private AbstractPageFlipView secondaryFlipView;
	private ImageButton nextButton;
	private ImageButton prevButton;
	AbstractGalley gallery;

	private AudioComponent audioComponent;
	private WindowManager windowManager;

	public BookData bookData;

	private WellavoRelativeLayout layout;
	/**
	 * Held weakly so the controller does not keep the activity alive; get() yields null once the
	 * activity is collected.
	 */
	private WeakReference activityRef;

	/**
	 * Id of the page last attached or shown at section level; it stays fixed while sub-pages are
	 * turned, which is how turnToPrevPage tells that a sub-page is showing.
	 */
	String currentPageName;

	protected ViewPage currentPage;
	protected ViewPage lastPage;
	private ArrayList items;

	private RelativeLayout container;

	private View overlayView;// overlay is view component at top level.

	private CompositePageReaderView readerView;

	/**
	 * Index into bookData's sections, kept in step by getSectionPagePosition and used by show,
	 * gallery and getPageNameAt lookups.
	 */
	private int sectionIndex = 0;

	public SectionData section;

	private AutoPlayTimer autoPlayTimer = null;

	boolean galleryNeedsRefresh = false;

	/**
	 * Sub-page ids of the attached page; stays null until an attach or show call, and turnPage
	 * does nothing while it is null or empty.
	 */
	ArrayList pageNames = null;

	public BookController2() {
	}

	/**
	 * Each call replaces any earlier timer reference with a new AutoPlayTimer, and only while the
	 * global autoPlay flag is set.
	 */
	public void startAutoPlay() {
		if (ScreenScale.autoPlay) {
			autoPlayTimer = new AutoPlayTimer(this, 2000, 1000);
			autoPlayTimer.start();
		}
	}

	/**
	 * A negative direction goes back; zero or positive goes forward.
	 */
	public void turnPage(final int whichDirection) {
		if (pageNames == null || pageNames.size() <= 0)
			return;

		if (whichDirection < 0) {
			turnToPrevPage();
		} else {
			turnToNextPage();
		}
	}

	/**
	 * The bitmap is taken while the old page is still in the layout, so the flip view animates the
	 * old content over the new page; any failure is logged and the page change goes on without
	 * animation.
	 */
	private void flipMainPage(final int whichDirection) {
		try {

			Bitmap bitmap = layout.captureBitmap();
			pageFlipView.setPageBitmap(bitmap);
			pageFlipView.setPageLayout(layout);
			pageFlipView.showPage();
		} catch (Exception e) {
			Logger.log("bookcontroller", "flipanimaiotn", e.toString());
		}
	}

	private void flipAltPage(final int whichDirection) {
		try {
			Bitmap bitmap = layout.captureBitmap();
			secondaryFlipView.setPageBitmap(bitmap);
			secondaryFlipView.setPageLayout(layout);
			secondaryFlipView.showPage();
		} catch (Exception e) {
			Logger.log("bookcontroller", "flipanimaiotn", e.toString());
		}
	}

	private void flipMainView(final int whichDirection) {
		pageFlipView.flipPage(whichDirection);
	}

	/**
	 * The first call builds a looping AudioComponent from the book's backgroundMusic source and
	 * marks the music as started; later calls resume that same component.
	 */
	private void playBackgroundMusic() {
		if (audioComponent == null) {
			ComponentData data = new ComponentData();
			data.setSource(bookData.getInfo().backgroundMusic);
			data.loop = true;
			audioComponent = new AudioComponent(getActivity(), data);
			audioComponent.setBackgroundColor(Color.TRANSPARENT);
			audioComponent.load();
			audioComponent.setModel(data);
			audioComponent.play();
			AppConfig.backgroundMusicStarted = true;
		} else {
			audioComponent.play();
		}
	}

	/**
	 * Finds the shown page in pageNames and loads the next id; with pageNames [a,b,c] and b
	 * showing, index 1 leads to c, while at c it returns. An id absent from the list gives indexOf
	 * -1, so index 0 is loaded.
	 */
	private void turnToNextPage() {
		int pageIndex = pageNames.indexOf(currentPage.getPageData()
				.getId());
		if (pageIndex == pageNames.size() - 1) {
			return;
		}
		if (!BookState.getInstance().canFlip())
			return;
		// Stopping and snapshotting the old page has to come before loadPage, because loadPage
		// replaces currentPage.
		removePageWithAltFlip(1);
		loadPage((String) pageNames.get(pageIndex + 1));
		getLayout().addView(currentPage, currentPage.getPageLayoutParams());
		flipAltView(1);
		updateNavigation(pageIndex + 1);
	}

	/**
	 * Ignored on pages that hide navigation; -1 goes to the previous section page and any other
	 * value to the next.
	 */
	public void handleFling(final int direction) {
		if (!currentPage.getPageData().showsNavigation())
			return;
		Log.d("BookController BookState.getInstance().isFliping",
				Boolean.toString(BookState.getInstance().isFliping));
		if (BookState.getInstance().canFlip()) {
			Log.d("BookController onFling  BookState.getInstance().isFliping 2",
					Boolean.toString(BookState.getInstance().isFliping));
			if (direction == -1)
				showPrevPage();
			else
				showNextPage();
		}
	}

	/**
	 * Stops components, snapshots, releases and removes the page in that order; removing before
	 * the snapshot would capture the layout without the old page.
	 */
	private void removePageWithFlip(final int whichDirection) {
		currentPage.stop();
		flipMainPage(whichDirection);
		currentPage.release();
		getLayout().removeView(currentPage);
		currentPage.getRootView().invalidate();
	}

	private void flipAltView(final int whichDirection) {
		secondaryFlipView.flipPage(whichDirection);
	}

	private void removePageWithAltFlip(final int whichDirection) {
		currentPage.stop();
		flipAltPage(whichDirection);
		currentPage.release();
		getLayout().removeView(currentPage);
		currentPage.getRootView().invalidate();
	}

	/**
	 * A different page is loaded later through a PageLoadTask posted on the layout's queue; the
	 * same page is brought to front and its components restarted.
	 */
	private void gotoPage(final String pageName) {
		if (!BookState.getInstance().canFlip())
			return;

		if (!pageName.equals(currentPage.getPageData().getId()))
			getLayout().post(new PageLoadTask(this, pageName));
		else {
			currentPage.bringToFront();
			this.startPlay();
		}
	}

	/**
	 * Builds a fresh ViewPage on the old page's context, so currentPage must already be set; the
	 * new page is not added to the layout, which callers do next. AppConfig.usePageCache picks the
	 * cache or a direct PageDataFactory load.
	 */
	private void loadPage(String pageName) {
		Log.d("BookController.loadPage", "start loading page====" + pageName);
		this.currentPage = new ViewPage(this.currentPage.getContext(), null,
				null);
		if (AppConfig.usePageCache)
			this.currentPage.setPageData(PageCacheManager.getInstance().getPage(
					this.currentPage.getContext(), pageName));
		else {
			PageData page = PageDataFactory.getInstance().loadPage(this.getActivity(),
					pageName);
			this.currentPage.setPageData(page);
		}
	}

	/**
	 * Acts only while a sub-page is showing. With pageNames [a,b] and b showing, index 1 loads a;
	 * with a showing, index 0 returns to the parent page named by currentPageName.
	 */
	private void turnToPrevPage() {

		if (!currentPageName.equals(currentPage
				.getPageData().getId()))
		{
			int pageIndex = pageNames.indexOf(currentPage
					.getPageData().getId());
			String pageName = pageIndex == 0 ? currentPageName
					: (String) pageNames.get(pageIndex - 1);

			if (!BookState.getInstance().canFlip())
			{
				return;
			}

			removePageWithAltFlip(-1);
			loadPage(pageName);
			getLayout().addView(currentPage, currentPage.getPageLayoutParams());
			flipAltView(-1);
			updateNavigation(pageIndex + 1);
		}

	}

	/**
	 * Hiding the gallery also switches auto-play off globally.
	 */
	final void hideGallery() {
		gallery.setVisibility(View.GONE);
		gallery.hidePageIndicator();
		ScreenScale.autoPlay = false;
	}

	/**
	 * Each new page is added on top of the layout, so the overlay and then both buttons are
	 * restacked above it. Button visibility follows the page's showsNavigation, any exception from
	 * page data is printed and ignored, and the gallery is hidden at the end.
	 */
	public void updateNavigation(final int index) {
		if (AppConfig.overlayEnabled && overlayView != null)
			overlayView.bringToFront();
		prevButton.bringToFront();
		nextButton.bringToFront();
		try {
			if (currentPage.getPageData().showsNavigation()) {
				prevButton.setVisibility(View.VISIBLE);
				nextButton.setVisibility(View.VISIBLE);
			} else {
				prevButton.setVisibility(View.GONE);
				nextButton.setVisibility(View.GONE);
			}

			currentPage.getPageData().showsNavigation();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (gallery != null) {
			gallery.setVisibility(View.GONE);
		}

	}

	public void setOverlayView(final View v) {
		this.overlayView = v;
	}

	public void setWindowManager(final WindowManager windowManager) {
		this.windowManager = windowManager;
	}

	/**
	 * Only the next and previous buttons are stored; each gets a listener holding this controller.
	 */
	public void setNavButtons(final ImageButton left2Right,
			final ImageButton right2Left, final ImageButton nextButton,
			final ImageButton prevButton) {
		this.nextButton = nextButton;
		this.prevButton = prevButton;
		prevButton.setOnClickListener(new PrevButtonListener(this));
		nextButton.setOnClickListener(new NextButtonListener(this));
	}

	/**
	 * The cast requires a WellavoRelativeLayout, whose captureBitmap the flip methods rely on; any
	 * other RelativeLayout throws ClassCastException here.
	 */
	public void setLayout(final RelativeLayout layout) {
		this.layout = (WellavoRelativeLayout) layout;
	}

	public void setContainer(RelativeLayout container) {
		this.container = container;
	}

	public void setActivity(WellavoActivity activity) {
		activityRef = new WeakReference(activity);
	}

	public void setBookData(final BookData bookData) {
		this.bookData = bookData;
	}

	/**
	 * The component is looked up first, so when the id is not found nothing runs, not even
	 * page-level functions such as FUNCTION_GOTO_PAGE. The checks are separate ifs; String.matches
	 * takes each name as a regex, and these names hold only letters and underscores, so a match
	 * means full equality.
	 */
	public void runBehavior(BehaviorData behavior) {
		try {
			Component component = this.currentPage.findComponent(behavior.componentId);
			if (component == null)
				return;
			if (behavior.functionName.matches("FUNCTION_PLAY_ANIMATION")) {
				component.playAnimation();
			}

			if (behavior.functionName.matches("FUNCTION_STOP_ANIMATION")) {
				component.stopAnimation();
			}

			if (behavior.functionName.matches("FUNCTION_PLAY_VIDEO_AUDIO")) {
				component.play();
			}

			if (behavior.functionName.matches("FUNCTION_GOTO_PAGE")) {
				gotoPage(behavior.value);
			}

			if (behavior.functionName.matches("FUNCTION_HIDE"))
				component.hide();

			if (behavior.functionName.matches("FUNCTION_STOP_VIDEO_AUDIO")) {
				component.stop();
			}

			if (behavior.functionName.matches("FUNCTION_PAUSE_VIDEO_AUDIO"))
				component.pause();

			if (behavior.functionName.matches("FUNCTION_SHOW"))
				component.show();

			if (behavior.functionName.matches("FUNCTION_RESUME_VIDEO_AUDIO")) {
				component.resume();
			}

			if (behavior.functionName
					.matches("FUNCTION_DISABLE_AUTO_PLAY_BOOK"))
				ScreenScale.autoPlay = false;

			if (behavior.functionName.matches("FUNCTION_AUTO_PLAY_BOOK"))
				ScreenScale.autoPlay = true;

			if (behavior.functionName.matches("FUNCTION_PAGE_CHANGE"))
				postShowPage(behavior.value);

			// Music calls go through the singleton rather than this object.
			if (behavior.functionName.matches("FUNCTION_PLAY_BACKGROUND_MUSIC")) {
				getInstance().playBackgroundMusic();
			}

			if (behavior.functionName
					.matches("FUNCTION_STOP_BACKGROUND_MUSIC")) {
				getInstance().getAudioComponent().pause();
			}

			if (behavior.functionName.matches("FUNCTION_GOTO_URL")) {
				try {
					if (behavior.value.startsWith("pdffile://")) {
						MuPdfManager.getInstance().close();
						String fileName = behavior.value.substring(10,
								behavior.value.length());
						ImageLoader.getInstance()
								.copyToExternalStorage(currentPage.getContext(),
										fileName);
						Uri uri = Uri.fromFile(ImageLoader.getInstance().getFile(currentPage.getContext(), fileName));

						Intent i = new Intent(Intent.ACTION_VIEW, uri);

						i.setClass(currentPage.getContext(),
								MuPDFActivity.class);
						currentPage.getContext().startActivity(i);
					} else {
						Intent i = new Intent(Intent.ACTION_VIEW,
								Uri.parse(behavior.value));
						currentPage.getContext().startActivity(i);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Logger.log("ViewPage", "go to URL", e.toString());
				}
			}
		} catch (Exception e) {
			Logger.log("BookController", "runBehavior", e.toString());
		}
	}

	/**
	 * Loads the book's first page into the given view and adds it without layout params; it
	 * neither starts playback nor sets pageNames or currentPageName.
	 */
	public void attachPage(ViewPage page) {
		page.setPageData(PageDataFactory.getInstance().loadPage(getActivity(),
				bookData.getFirstPageId()));
		this.currentPage = page;
		getLayout().addView(this.currentPage);
	}

	/**
	 * getSectionPagePosition is called only to select the section; its result is discarded. The
	 * last three assignments set the state that every navigation method reads.
	 */
	public void attachPageData(ViewPage page, PageData pageData) {
		this.currentPage = page;

		this.currentPage.setPageData(pageData);

		getSectionPagePosition(pageData.getId());
		getLayout().addView(currentPage, currentPage.getPageLayoutParams());

		startPlay();
		updateNavigation(0);

		if (bookData.getInfo().backgroundMusic != null) {
			bookData.getInfo().backgroundMusic.length();
		}
		pageNames = currentPage.getPageData().getSubPageIds();
		currentPageName = currentPage.getPageData().getId();
		lastPage = currentPage;
	}

	/**
	 * When the book has sections, loadPage replaces the given page and keeps only its context;
	 * without sections the given page is attached as it is, with whatever page data it already
	 * holds.
	 */
	public void attachPageId(ViewPage page, String pageName) {
		this.currentPage = page;
		getSectionPagePosition(pageName);
		if (bookData.getSections() != null)
			loadPage(pageName);

		getLayout().addView(currentPage, currentPage.getPageLayoutParams());

		startPlay();
		updateNavigation(0);

		if (bookData.getInfo().backgroundMusic != null) {
			bookData.getInfo().backgroundMusic.length();
		}
		pageNames = currentPage.getPageData().getSubPageIds();
		currentPageName = currentPage.getPageData().getId();
		lastPage = currentPage;
	}

	public void setAudioComponent(AudioComponent audioComponent) {
		this.audioComponent = audioComponent;
	}

	public void setGallery(AbstractGalley gallery) {
		this.gallery = gallery;
	}

	public void setPageFlipView(AbstractPageFlipView view) {
		pageFlipView = view;
	}

	public void setSecondaryFlipView(AbstractPageFlipView view) {
		secondaryFlipView = view;
	}

	/**
	 * Posting to the layout's queue shows the page after the current call has returned.
	 */
	public void postShowPage(final String pageName) {
		getLayout().post(new ShowPageTask(this, pageName));
	}

	/**
	 * Runs, in list order, every behavior whose eventName equals value; a null value throws inside
	 * the try and is only logged. The result is always false.
	 */
	public boolean runBehaviors(ComponentData component, String value) {
		try {
			if (component.behaviors != null
					&& component.behaviors.size() != 0) {
				Iterator iter = component.behaviors.iterator();
				while (iter.hasNext()) {
					BehaviorData behavior = (BehaviorData) iter.next();
					if (value.equals(behavior.eventName)) {
						runBehavior(behavior);
					}
				}
			}
		} catch (Exception e) {
			Logger.log("Container", "runBehavior", e.toString());
		}
		return false;
	}

	public PageData getPageData(String pagePath) {
		return PageDataFactory.getInstance().loadPage(this.getActivity(), pagePath);
	}

	/**
	 * Only the first section is read; when there are no sections or no page ids, readerView keeps
	 * its earlier value, possibly null, and is still passed to addView.
	 */
	public void initReader() {
		if (bookData.getInfo().backgroundMusic != null) {
			bookData.getInfo().backgroundMusic.length();
		}
		if (bookData.getSections() != null) {
			section = (SectionData) bookData.getSections()
					.get(0);
			if (section.pageIds != null) {
				readerView = new CompositePageReaderView(
						(Context) activityRef.get(), section.pageIds);
			}
		}

		getLayout().addView(readerView);
	}

	public View getPageFlipView() {
		return this.pageFlipView;
	}

	public BookData getBookData() {
		return this.bookData;
	}

	public WindowManager getWindowManager() {
		return this.windowManager;
	}

	public RelativeLayout getLayout() {
		return this.layout;
	}

	public View getOverlayView() {
		return overlayView;
	}

	public ViewPage getCurrentPage() {
		return this.currentPage;
	}

	public AudioComponent getAudioComponent() {
		return this.audioComponent;
	}

	public RelativeLayout getContainer() {
		return this.container;
	}

	public void setCurrentPage(ViewPage p) {
		currentPage = p;
	}

	public AbstractPageFlipView getSecondaryFlipView() {
		return this.secondaryFlipView;
	}

	// Returns the page's position in its section and makes that section current.
	public int getSectionPagePosition(final String pageName) {
		// Sections are scanned in order and the first match wins: with sections [[a,b],[c,d]] and
		// "d", sectionIndex becomes 1, section becomes the second one and 1 is returned. With no
		// match, or null sections caught below, -1 comes back and the section stays as it was.
		int out = -1;
		try {
			for (int i_outer = 0; i_outer < this.getBookData().getSections()
					.size(); i_outer++) {
				for (int i_inner = 0; i_inner < ((SectionData) this.getBookData().getSections()
						.get(i_outer)).getPageIds().size(); i_inner++) {
					String localPageName = (String) ((SectionData) this.getBookData().getSections()
							.get(i_outer)).getPageIds().get(i_inner);
					if (localPageName.equals(pageName)) {
						out = i_inner;

						if (sectionIndex != i_outer)
							sectionIndex = i_outer;

						section = (SectionData) this.getBookData().getSections()
								.get(i_outer);
						return out;
					}
				}
			}
			return out;
		} catch (Exception e) {
			Logger.log(this.getClass().toString(), "getSectionPagePosition",
					e.toString());
		}
		return out;
	}

	/**
	 * Same search as getSectionPagePosition but leaves the current section alone; the result is a
	 * position within the matching section, not across the whole book.
	 */
	public int getPagePosition(final String pageName) {
		int i_outer = 0;
		try {
			for (i_outer = 0; i_outer < this.getBookData().getSections()
					.size(); i_outer++) {
				for (int i_inner = 0; i_inner < ((SectionData) this.getBookData().getSections()
						.get(i_outer)).getPageIds().size(); i_inner++) {
					String localPageName = (String) ((SectionData) this.getBookData().getSections()
							.get(i_outer)).getPageIds().get(i_inner);
					if (localPageName.equals(pageName))
						return i_inner;
				}

			}

		} catch (Exception e) {
			Logger.log(this.getClass().toString(), "getSectionPagePosition",
					e.toString());
		}
		return -1;
	}

	/**
	 * Indexes the current section's page ids; an index out of range throws.
	 */
	public String getPageNameAt(final int i) {
		return (String) ((SectionData) this.getBookData()
				.getSections().get(sectionIndex)).getPageIds().get(i);
	}

	/**
	 * True only when no orientation change has been flagged and the current page has a non-empty
	 * linked page id.
	 */
	public boolean hasLink() {
		return !BookState.getInstance().orientationChanged
				&& currentPage
				.getPageData().getLinkedPageId() != null
				&& !currentPage.getPageData().getLinkedPageId()
						.equals("");
	}

	/**
	 * Returns the label of the first item whose pageId equals key, or an empty string when none
	 * matches; the gallery shows these labels.
	 */
	public String getItemValue(final String key) {
		Iterator itr = bookData.getItems()
				.iterator();
		while (itr.hasNext()) {
			ItemData item = (ItemData) itr.next();
			if (item.pageId.equals(key))
				return item.label;
		}
		return "";
	}

	/**
	 * With section [p1,p2,p3] and p3 current, index 2 loads p2 and passes 1 to updateNavigation;
	 * at index 0 the flip is cancelled in BookState instead.
	 */
	public void showPrevPage() {
		int pageIndex = getSectionPagePosition(currentPageName);
		if (pageIndex == 0) {
			BookState.getInstance().cancelFlip();
			return;
		}

		if (currentPage == null || currentPage.getPageData() == null)
			return;

		// Backward moves pass 1 to the flip methods and forward moves pass -1.
		removePageWithFlip(1);

		loadPage((String) ((SectionData) this
				.getBookData().getSections().get(sectionIndex)).pageIds.get(pageIndex - 1));
		getLayout().addView(currentPage, currentPage.getPageLayoutParams());
		flipMainView(1);

		updateNavigation(pageIndex - 1);

		pageNames = currentPage.getPageData().getSubPageIds();
		currentPageName = currentPage.getPageData().getId();
		lastPage = currentPage;
	}

	/**
	 * At the last index of the current section the flip is cancelled in BookState and nothing
	 * changes.
	 */
	public void showNextPage() {
		int pageIndex = getSectionPagePosition(currentPageName);
		if (pageIndex == ((SectionData) this.getBookData()
				.getSections().get(sectionIndex)).pageIds.size() - 1) {
			BookState.getInstance().cancelFlip();
			return;
		}
		if (currentPage == null || currentPage.getPageData() == null)
			return;

		removePageWithFlip(-1);

		loadPage((String) ((SectionData) this
				.getBookData().getSections().get(sectionIndex)).pageIds.get(pageIndex + 1));
		getLayout().addView(currentPage, currentPage.getPageLayoutParams());
		flipMainView(-1);
		updateNavigation(pageIndex + 1);

		pageNames = currentPage.getPageData().getSubPageIds();
		currentPageName = currentPage.getPageData().getId();
		lastPage = currentPage;
	}

	/**
	 * Takes the first page id of the current section, so section must already be set, for example
	 * by initReader or getSectionPagePosition.
	 */
	public void openFirstPage() {
		String firstPageId = "";
		if (bookData.getInfo().homePage != null
				&& !bookData.getInfo().homePage.equals("")) {
			firstPageId = (String) section.getPageIds().get(0);
		} else {
			firstPageId = (String) section.getPageIds().get(0);
		}

		if (!ScreenScale.rotationEnabled) {
			postShowPage(firstPageId);
		} else {
			PageData firstPageData = getPageData(firstPageId);
			// When rotation is enabled, the page is shown directly if its orientation fits the
			// screen; if the orientation is neither constant, nothing is shown.
			if (ScreenScale.landscape
					&& firstPageData.getOrientation()
							.equals(ViewPage.ORIENTATION_LANDSCAPE)) {// page fits the current orientation

				postShowPage(firstPageId);
			} else if (!ScreenScale.landscape
					&& firstPageData.getOrientation()
							.equals(ViewPage.ORIENTATION_PORTRAIT)) {

				postShowPage(firstPageId);
			} else if (ScreenScale.landscape && // landscape
					firstPageData.getOrientation()
							.equals(ViewPage.ORIENTATION_PORTRAIT)) {// portrait page on a landscape screen
				if (firstPageData.getLinkedPageId().equals("")) {// no linked page, so switch the screen to portrait
					((WellavoActivity) activityRef.get())
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					((WellavoActivity) activityRef.get())
							.resetScreenSize();
					((WellavoActivity) activityRef.get())
							.refreshLayout();
					// Keeps the global landscape flag in line with the orientation just requested,
					// so later orientation checks agree.
					ScreenScale.landscape = false;
					// Once set, this flag makes hasLink report false.
					BookState.getInstance().orientationChanged = true;
					postShowPage(firstPageId);
				} else {
					// A linked page exists, so it is shown in place of the first page and the
					// screen keeps its orientation.
					postShowPage(firstPageData
							.getLinkedPageId());
				}
			}

			else if (!ScreenScale.landscape && firstPageData.getOrientation()
					.equals(ViewPage.ORIENTATION_LANDSCAPE)) {

				if (firstPageData.getLinkedPageId().equals("")) {
					((WellavoActivity) activityRef.get())
							.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					((WellavoActivity) activityRef.get())
							.resetScreenSize();
					((WellavoActivity) activityRef.get())
							.refreshLayout();
					ScreenScale.landscape = true;
					BookState.getInstance().orientationChanged = true;
					postShowPage(firstPageId);
				} else {
					postShowPage(firstPageData
							.getLinkedPageId());
				}
			}
		}
	}

	/**
	 * Components are prepared before they start, then BookState records the flip as finished; the
	 * auto-play timer starts only when no component is playing. If a component throws, the
	 * exception is printed and finishFlip is skipped.
	 */
	public void startPlay() {
		Log.d("BookController.startPlay", "start play page");
		try {
			this.currentPage.invalidate();
			this.currentPage.prepareComponents();
			this.currentPage.startComponents();
			BookState.getInstance().finishFlip();
			if (ScreenScale.autoPlay && this.currentPage.playingCount == 0)
				this.startAutoPlay();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Redraws the page, refreshes its components, and posts an invalidate of the root view so the
	 * redraw can be requested from any thread.
	 */
	public void refreshPage() {
		currentPage.invalidate();
		currentPage.refreshComponents();
		currentPage.getRootView().postInvalidate();
	}

	/**
	 * Items are rebuilt only when the gallery's page index differs from sectionIndex; otherwise
	 * the earlier list is reused. The selection is the current page's position inside its own
	 * section.
	 */
	public void setupGallery() {

		try {
			if (gallery != null && gallery.getPageIndex() != sectionIndex) {
				items = buildGalleryItems();
				gallery.loadItems(items);
			}
			if (items != null) {
				gallery.setClickable(true);
				gallery.setPageCount(items.size());
				gallery.setOnItemClickListener(new GalleryClickListener(this));
				gallery.setSelection(
						BookController2.getInstance()
								.getPagePosition(currentPageName), true);
				gallery.setOnItemSelectedListener(new GallerySelectListener(
						this));
				gallery.updatePageIndicator();
				gallery.invalidate();
				galleryNeedsRefresh = false;
			}
		} catch (Exception e) {
			Logger.log("BookController", "setGarllary",
					e.toString());
		}
	}

	/**
	 * One label per page id of the current section, in the same order, with an empty string for
	 * pages that have no item; the result also replaces the items field.
	 */
	public ArrayList buildGalleryItems() {
		items = new ArrayList();
		Iterator iter = ((SectionData) getBookData().getSections()
				.get(sectionIndex)).getPageIds().iterator();
		while (iter.hasNext()) {
			String v = (String) iter.next();
			items.add(this.getItemValue(v));
		}
		return items;
	}

	/**
	 * Returns null once the weakly held activity has been collected.
	 */
	public WellavoActivity getActivity() {
		return (WellavoActivity) activityRef.get();
	}
}
