/*
 * Controls which book page is on screen, as one shared instance that the activity wires up through
 * setters (container, flip views, buttons, gallery, book) before any page is attached. Each page
 * change follows one sequence: stop the shown ViewPage, capture the container into a flip view,
 * release and remove the old page, build a new ViewPage through loadPage, add it, then run the
 * flip animation, with BookState.canFlip gating the change. Section pages turn with pageFlipView
 * and are tracked by currentPageId, sectionIndex and currentSection. Sub pages of that anchor page
 * slide with secondaryFlipView and leave currentPageId unchanged. Component behaviors go through
 * runBehavior, which dispatches by function name to component actions, page jumps, auto-play
 * flags, background music or external viewers.
 */
package com.wellavo.android.book;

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

import java.util.ArrayList;

/*
 * Book 控制类，用来控制整本书的显示逻辑，如跳转页面，返回上一页等。
 * */

public class BookController
{

	/**
	 * The page left on screen by the last section-level change; it is set together with
	 * currentPageId and subPageIds.
	 */
	protected ViewPage lastPage;

	// 当前正显示的页面（只有一张页面）
	protected ViewPage currentPage;

	/**
	 * Source of sections, items and book info; nearly every lookup here reads it, so it must be
	 * set before any page is attached.
	 */
	public BookData book;

	/**
	 * Section holding the shown page. getSectionPagePosition updates it as a side effect, and
	 * PageCacheManager reads it to decide when to refill its cache.
	 */
	public SectionData currentSection;

	private ImageButton nextButton;

	private ImageButton previousButton;

	private WellavoActivity activity;

	/**
	 * Ordered sub page ids of the anchor page currentPageId; handleSwipe does nothing while this
	 * is null or empty.
	 */
	ArrayList subPageIds = null;

	AbstractGalley gallery;

	// 当前引用的layout
	private RelativeLayout layout;

	// 当前引用的pageContainer
	private WellavoRelativeLayout pageContainer;
	// 当前引用的WindowManager
	private WindowManager windowManager;

	/**
	 * Id of the anchor section page. Sub-page slides change the shown page but not this id, so
	 * goToNext and goToPrevious step from the anchor.
	 */
	String currentPageId;

	// 覆盖在页面之上的视图
	private View overlayView;

	// 翻页动画视图
	AbstractPageFlipView pageFlipView;
	
	/**
	 * Flip view for sub-page slides, kept apart from pageFlipView, which turns section pages.
	 */
	private AbstractPageFlipView secondaryFlipView;

	/**
	 * Background music player, created by the first startBackgroundAudio call and reused after
	 * that.
	 */
	private AudioComponent audioComponent;

	// 章节的index 用来标识属于哪一章节
	private int sectionIndex = 0;
	
	/**
	 * The pending auto-play timer; startAutoPlay cancels it before making a new one.
	 */
	private AutoPlayTimer autoPlayTimer = null;
	
	/**
	 * Created lazily by getInstance; every caller, PageCacheManager included, shares this one
	 * controller.
	 */
	private static BookController instance;
	
	/**
	 * Labels of the current section's pages, built by buildGalleryItems in the same order as the
	 * section's pageIds.
	 */
	private ArrayList galleryItems;
	
	public static BookController getInstance()
	{
		if(instance==null)
		instance=new BookController();
		return instance;
	}

	/**
	 * Also clears ScreenScale.autoPlay, which resumePlayback checks before it starts the auto-play
	 * timer.
	 */
	void hideGallery()
	{
		gallery.setVisibility(View.GONE);
		gallery.hidePageIndicator();
		ScreenScale.autoPlay = false;
	}

	// 翻页方法，使用翻书特效来实现翻页
	private void removePageWithFlip(int direction)
	{   
		// The container is captured into the flip view before the page is released and removed, so
		// the animation shows the old page while the caller adds the new one.
		currentPage.stop();
		startPageFlip(direction);
		currentPage.release();
		this.getPageContainer().removeView(currentPage);
		currentPage.getRootView().invalidate();
	}

	/**
	 * Same sequence as removePageWithFlip, but through secondaryFlipView, for sub-page slides.
	 */
	private void removePageWithSlide(int direction)
	{   
		currentPage.stop();
		startSecondaryFlip(direction);
		currentPage.release();
		this.getPageContainer().removeView(currentPage);
		currentPage.getRootView().invalidate();
	}

	// 跳到指定页面
	private void gotoPage(String targetPageId)
	{

		// Ids outside every section are ignored, and so are calls while BookState blocks flipping.
		// A different id posts a ShowPageTask to the container; the id already shown only brings
		// that page to the front and restarts its components.
		if(this.containsPage(targetPageId))
		{
			if (BookState.getInstance().canFlip())
			{
				if (!targetPageId.equals(currentPage.getPageData().getId()))
				{
					// different page, reload!
					getPageContainer().post(new ShowPageTask(this, targetPageId));
				}
				else
				{
					currentPage.bringToFront();
					this.resumePlayback();
				}
			}
		}
	}

	private void runSecondaryFlip(final int direction)
	{        secondaryFlipView.flipPage(direction);
	}

	/**
	 * Replaces currentPage with a fresh ViewPage in the old page's context, so currentPage must
	 * already be set, and fills it with the data for pageId.
	 */
	private void loadPage(String pageId)
	{
		Log.d("BookController.loadPage", "start loading page====" + pageId);
		currentPage = new ViewPage(this.currentPage.getContext(), null, null);
		PageData page = null;
		// With the cache on, data comes from PageCacheManager; otherwise it comes straight from
		// PageDataFactory.
		if(AppConfig.usePageCache)
		{
			page=PageCacheManager.getInstance().getPage(currentPage.getContext(), pageId);
			// A page whose orientation differs from the screen is swapped for its linked page when
			// one exists; for example, a landscape page on a portrait screen loads its link. The
			// two checks test opposite values of ScreenScale.landscape, so at most one swap
			// happens. getSectionPagePosition is called only so that sectionIndex and
			// currentSection move to the linked page's section.
			if (ScreenScale.rotationEnabled)
			{
				if(!ScreenScale.landscape&&page.getOrientation().equals(ViewPage.ORIENTATION_LANDSCAPE)&&page.getLinkedPageId()!=null&&!page.getLinkedPageId().equals(""))
				{
				    getSectionPagePosition(page.getLinkedPageId());	
				    page=PageCacheManager.getInstance().getPage(currentPage.getContext()
				        , page.getLinkedPageId());
				}
				if(ScreenScale.landscape&&page.getOrientation().equals(ViewPage.ORIENTATION_PORTRAIT)&&page.getLinkedPageId()!=null&&!page.getLinkedPageId().equals(""))
				{	
					getSectionPagePosition(page.getLinkedPageId());	
					page=PageCacheManager.getInstance().getPage(currentPage.getContext()
							, page.getLinkedPageId());
				}
			}
		}else{
			page=PageDataFactory.getInstance().loadPage(this.getActivity(), pageId);
			// Same orientation swap as the cached branch, using the factory.
			if (ScreenScale.rotationEnabled)
			{

				if(!ScreenScale.landscape&&page.getOrientation().equals(ViewPage.ORIENTATION_LANDSCAPE)&&page.getLinkedPageId()!=null&&!page.getLinkedPageId().equals(""))
				{
					getSectionPagePosition(page.getLinkedPageId());
					page=PageDataFactory.getInstance().loadPage(this.getActivity(), page.getLinkedPageId());
				}
				if(ScreenScale.landscape&&page.getOrientation().equals(ViewPage.ORIENTATION_PORTRAIT)&&page.getLinkedPageId()!=null&&!page.getLinkedPageId().equals(""))
				{
					getSectionPagePosition(page.getLinkedPageId());
					page=PageDataFactory.getInstance().loadPage(this.getActivity(), page.getLinkedPageId());
				}
			}
		}
		currentPage.setPageData(page);
	}

	private void runPageFlip(final int direction)
	{
		pageFlipView.flipPage(direction);
	}

	/**
	 * A capture failure is logged and the flip view is left as it was; the caller's page change
	 * still goes on.
	 */
	private void startPageFlip(int direction)
	{
		try
		{
			Bitmap bitmap = pageContainer.captureBitmap();
			pageFlipView.setPageBitmap(bitmap);
			pageFlipView.setPageLayout(pageContainer);
			pageFlipView.showPage();
		}
		catch (Exception e)
		{
			Logger.log("bookcontroller", "flipanimaiotn", e.toString());
		}
	}

	private void startSecondaryFlip(int direction)
	{
		try
		{
			Bitmap bitmap = pageContainer.captureBitmap();
			secondaryFlipView.setPageBitmap(bitmap);
			secondaryFlipView.setPageLayout(pageContainer);
			secondaryFlipView.showPage();
		}
		catch (Exception e)
		{
			Logger.log("bookcontroller", "flipanimaiotn", e.toString());
		}
	}

	/**
	 * The first call builds a looping AudioComponent from the book's backgroundMusic source and
	 * records in AppConfig that music started. Later calls play that same component again.
	 */
	private void startBackgroundAudio()
	{
		
		if (audioComponent == null)
		{
			ComponentData data = new ComponentData();
			data.setSource(this.getBook().getInfo().backgroundMusic);
			data.loop = true;
			audioComponent = new AudioComponent(this.getActivity(), data);
				audioComponent.setBackgroundColor(Color.TRANSPARENT);
				audioComponent.load();
				audioComponent.setModel(data);
				audioComponent.play();
				AppConfig.backgroundMusicStarted = true;
		}
		else
		{
			audioComponent.play();
		}
	}

	private void turnToPreviousPage()
	{
			// This acts only while the shown page differs from the anchor currentPageId. With
			// subPageIds [A,B,C], showing C (index 2) loads B, and showing A (index 0) loads the
			// anchor itself.
			if (!currentPageId.equals(currentPage.getPageData().getId()))
			{
				int currentIndex = subPageIds.indexOf(currentPage.getPageData().getId());
				String prevPageId = currentIndex == 0 ? currentPageId : (String) subPageIds
					.get(currentIndex - 1);
			
				if (BookState.getInstance().canFlip())
				{
					// The old page is captured and removed before loadPage swaps currentPage. Only
					// then is the new one added and the slide run with direction -1.
					removePageWithSlide(-1);
					loadPage(prevPageId);
					this.getPageContainer().addView(currentPage, currentPage.getPageLayoutParams());
					this.runSecondaryFlip(-1);
					updateNavigationButtons(currentIndex+1);
				}
			}
	}

	private void turnToNextPage()
	{
			// While the anchor itself is shown, its id is not in subPageIds, so indexOf gives -1
			// and the first sub page loads. With [A,B,C] and C shown, index 2 equals size-1 and
			// nothing happens.
			int currentIndex = subPageIds.indexOf(currentPage.getPageData().getId());
			if (currentIndex != subPageIds.size() - 1)
			{
				int nextIndex = currentIndex + 1;
				String nextPageId = (String) subPageIds.get(nextIndex);
				if (BookState.getInstance().canFlip())
				{
					removePageWithSlide(1);
					loadPage(nextPageId);
					this.getPageContainer().addView(currentPage, currentPage.getPageLayoutParams());

					this.runSecondaryFlip(1);
					updateNavigationButtons(currentIndex+1);
				}
			}
	}

	/**
	 * The order of the bringToFront calls leaves the overlay under the buttons, with previous on
	 * top. Both buttons show only when the page data asks for navigation. An exception there, such
	 * as from missing page data, is printed and the buttons keep their state. The gallery is
	 * hidden on every call.
	 */
	public void updateNavigationButtons(int index)
	{
		if (AppConfig.overlayEnabled&&overlayView != null)
			{
				overlayView.bringToFront();
			}
			nextButton.bringToFront();
			previousButton.bringToFront();
			try
			{
				if (currentPage.getPageData().showsNavigation())
				{
					nextButton.setVisibility(View.VISIBLE);
					previousButton.setVisibility(View.VISIBLE);
				}
				else
				{
					nextButton.setVisibility(View.GONE);
					previousButton.setVisibility(View.GONE);
				}
				currentPage.getPageData().showsNavigation();
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if (gallery != null)
			{
				gallery.setVisibility(View.GONE);
			}
	}

	public void setOverlayView(View overlayView)
	{
		this.overlayView=overlayView;
	}

	public void setWindowManager(WindowManager windowManager)
	{
		this.windowManager = windowManager;
	}

	/**
	 * previous and next must be non-null, since click listeners bound to this controller are
	 * attached to them at once.
	 */
	public void setNavigationButtons(ImageButton home, ImageButton gallery, ImageButton previous,
		ImageButton next)
	{
			this.previousButton = previous;
			this.nextButton = next;
			this.nextButton.setOnClickListener(new NextButtonListener(this));
			this.previousButton.setOnClickListener(new PrevButtonListener(this));
	}

	// 当前的原始的图层
	public void setPageContainer(RelativeLayout layout)
	{
		// The container must be a WellavoRelativeLayout, or this cast throws ClassCastException.
		this.pageContainer = (WellavoRelativeLayout) layout;
	}

	public void setActivity(WellavoActivity activity)
	{
		this.activity = activity;
	}

	public void setBook(BookData book)
	{
		this.book = book;
	}

	/**
	 * The component named by componentId must be found on the current page before any function
	 * runs, page jumps and URLs included. Each name is tested with matches; these patterns hold
	 * only letters and underscores, so each test is a whole-string equality. Any exception is
	 * logged and ignored.
	 */
	public void runBehavior(BehaviorData behavior)
	{
		try
		{
			Component component = this.currentPage.findComponent(behavior.componentId);
			if (component != null)
			{
				if (behavior.functionName.matches("FUNCTION_PLAY_ANIMATION"))
				{
					component.playAnimation();
				}
				if (behavior.functionName.matches("FUNCTION_STOP_ANIMATION"))
				{
					component.stopAnimation();
				}
				if (behavior.functionName.matches("FUNCTION_PLAY_VIDEO_AUDIO"))
				{
					component.play();
				}
				// GOTO_PAGE keeps the shown page when the id equals it, while PAGE_CHANGE posts a
				// PageLoadTask for any id found in a section.
				if (behavior.functionName.matches("FUNCTION_GOTO_PAGE"))
				{
					this.gotoPage(behavior.value);
				}
				if (behavior.functionName.matches("FUNCTION_HIDE"))
				{
					component.hide();
				}
				if (behavior.functionName.matches("FUNCTION_STOP_VIDEO_AUDIO"))
				{
					component.stop();
				}
				if (behavior.functionName.matches("FUNCTION_PAUSE_VIDEO_AUDIO"))
				{
					component.pause();
				}
				if (behavior.functionName.matches("FUNCTION_SHOW"))
				{
					component.show();
				}
				if (behavior.functionName.matches("FUNCTION_RESUME_VIDEO_AUDIO"))
				{
					component.resume();
				}
				if (behavior.functionName.matches("FUNCTION_DISABLE_AUTO_PLAY_BOOK"))
				{
					ScreenScale.autoPlay = false;
				}
				if (behavior.functionName.matches("FUNCTION_AUTO_PLAY_BOOK"))
				{
					ScreenScale.autoPlay = true;
				}
				if (behavior.functionName.matches("FUNCTION_PAGE_CHANGE"))
				{
					jumpToPage(behavior.value);
				}
				if (behavior.functionName.matches("FUNCTION_PLAY_BACKGROUND_MUSIC"))
				{
					BookController.getInstance().startBackgroundAudio();
				}
				if (behavior.functionName.matches("FUNCTION_STOP_BACKGROUND_MUSIC"))
				{
					// This needs background music to have started; with no AudioComponent yet, the
					// call throws and the outer catch logs it.
					BookController.getInstance().getAudioComponent().pause();
				}
				if (behavior.functionName.matches("FUNCTION_GOTO_URL"))
				{
					try
					{
						if (behavior.value.startsWith("pdffile://"))
						{
							MuPdfManager.getInstance().close();
							String path = behavior.value.substring(10, behavior.value.length());
							ImageLoader.getInstance().copyToExternalStorage(currentPage.getContext(), path);
							Uri uri = Uri.fromFile(ImageLoader.getInstance().getFile(
								currentPage.getContext(), path));
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							intent.setClass(currentPage.getContext(), MuPDFActivity.class);
							currentPage.getContext().startActivity(intent);
						}
						else if (behavior.value.startsWith("video://"))
						{
							// video links are not opened here

						}
						else
						{
							// Any other value goes to the system as a VIEW intent, to be opened by
							// whichever app handles that URI.
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri
									.parse(behavior.value));
							currentPage.getContext().startActivity(intent);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						Logger.log("ViewPage", "go to URL", e.toString());
					}
				}
			}
		}
		catch (Exception e)
		{
			Logger.log("BookController", "runBehavior", e.toString());
		}
	}

	/**
	 * Shows the book's first page whatever came before. Unlike attachPageContent, it does not
	 * record currentPageId or subPageIds.
	 */
	public void attachPage(ViewPage page)
	{
		page.setPageData(PageDataFactory.getInstance().loadPage(this.getActivity(), book.getFirstPageId()));
		this.currentPage = page;
		getPageContainer().addView(currentPage, currentPage.getPageLayoutParams());
		page.prepareComponents();
		page.startComponents();
	}

	/**
	 * Takes a page view that is already on screen, such as the splash, as the current page and
	 * shows the book's first page on it.
	 */
	public void attachView(ViewPage page, SectionData section)
	{
		page.setPageData(PageDataFactory.getInstance().loadPage(page.getContext(), book.getFirstPageId()));
		this.currentPage = page;
		if (section != null)
			this.currentSection = section;
		page.prepareComponents();
		page.startComponents();
	}

	/**
	 * getSectionPagePosition runs first so that sectionIndex and currentSection match the page.
	 * The anchor fields are set last, after playback and navigation are updated, and goToNext,
	 * goToPrevious and handleSwipe depend on them.
	 */
	public void attachPageContent(ViewPage page, PageData data)
	{
		
		this.currentPage = page;
		this.currentPage.setPageData(data);
		getSectionPagePosition(data.getId());
		getPageContainer().addView(currentPage, currentPage.getPageLayoutParams());
		resumePlayback();
		updateNavigationButtons(0);
		if (book.getInfo().backgroundMusic != null && book.getInfo().backgroundMusic.length() > 0)
		{
			startBackgroundAudio();
		}
		subPageIds = currentPage.getPageData().getSubPageIds();
		currentPageId = currentPage.getPageData().getId();
		this.lastPage = currentPage;
	}

	/**
	 * When the book has sections, loadPage replaces currentPage with a new view built in the
	 * argument's context, so the argument supplies only that context. Without sections, the
	 * argument itself is added.
	 */
	public void attachPageById(ViewPage page, String pageId)
	{
		this.currentPage = page;
		getSectionPagePosition(pageId);
		if (book.getSections() != null)
		{
			loadPage(pageId);
		}
		getPageContainer().addView(currentPage, currentPage.getPageLayoutParams());
		resumePlayback();
		updateNavigationButtons(0);
		if (book.getInfo().backgroundMusic != null && book.getInfo().backgroundMusic.length() > 0)
		{
			startBackgroundAudio();
		}
		subPageIds = currentPage.getPageData().getSubPageIds();
		currentPageId = currentPage.getPageData().getId();
		this.lastPage = currentPage;
	}

	public void setAudioComponent(AudioComponent component)
	{
		this.audioComponent = component;
	}

	public void setGallery(AbstractGalley gallery)
	{
		this.gallery = gallery;
	}

	public void setPageFlipView(AbstractPageFlipView flipView)
	{
		this.pageFlipView = flipView;
	}

	/**
	 * Ids found in no section are dropped without notice. A found id is loaded later on the UI
	 * thread through the container's post.
	 */
	public void jumpToPage(String pageId)
	{
		if(this.containsPage(pageId))
		this.getPageContainer().post(new PageLoadTask(this, pageId));
	}

	/**
	 * Runs, in list order, each behavior whose eventName equals clickType. A null or empty list
	 * returns at once, and an exception ends the loop and is logged.
	 */
	public boolean runBehaviorsFor(ComponentData component, String clickType)
	{
			try
			{
				if (component.behaviors == null || component.behaviors.size() == 0)
				{
					return false;
				}
				for (BehaviorData behavior : component.behaviors)
				{
					if (clickType.equals(behavior.eventName))
						runBehavior(behavior);
				}
			}
			catch (Exception e)
			{
				Logger.log("Container", "runBehavior", e.toString());
			}
		
		return false;
	}

	/**
	 * Bypasses the page cache and the orientation swap of loadPage; openSectionPage uses it to
	 * read a page's orientation.
	 */
	public PageData loadContent(String pageId)
	{		
		return PageDataFactory.getInstance().loadPage(this.getActivity(), pageId);
	}
	
	/**
	 * Starts background music if the book has any, then selects the first section and jumps to its
	 * first page. currentSection is set before the jump is posted.
	 */
	public void initSection()
	{
		if(this.getBook().getInfo().backgroundMusic!=null&&this.getBook().getInfo().backgroundMusic.length()>0)
		startBackgroundAudio();	
		if(this.getBook().getSections()!=null)
		{   
			currentSection=this.getBook().getSections().get(0);
			if(currentSection.pageIds!=null)
			{
				this.jumpToPage(currentSection.getPageIds().get(0));
			}
		}
	}
	
	/**
	 * False after openSectionPage has forced an orientation change; otherwise true only when the
	 * shown page names a non-empty linked page.
	 */
	public boolean hasLinkedPage()
	{
		return !BookState.getInstance().orientationChanged&&currentPage.getPageData().getLinkedPageId()!=null&&!currentPage.getPageData().getLinkedPageId().equals("");
	}
	

	/**
	 * Only pages that show navigation react. Direction -1 goes back and every other value goes
	 * forward.
	 */
	public void handleFling(int direction)
	{
		if (currentPage.getPageData().showsNavigation())
		{
			Log.d("BookController BookState.getInstance().isFliping", Boolean.toString(BookState
				.getInstance().isFliping));
			if(BookState.getInstance().canFlip())
			{	
				Log.d("BookController onFling  BookState.getInstance().isFliping 2", Boolean
					.toString(BookState.getInstance().isFliping));
				if (direction == -1)
				{
						this.goToPrevious();
				}
				else
				{
						this.goToNext();
				}
			}
		}
	}

	public void setRequestedLayout(RelativeLayout layout)
	{
		this.layout = layout;
	}

	public void setCurrentPage(ViewPage page)
	{
		this.currentPage = page;
	}

	public void setSecondaryFlipView(AbstractPageFlipView flipView)
	{
		this.secondaryFlipView = flipView;
	}

	/**
	 * Returns the position inside the page's own section, not in the whole book, and moves
	 * sectionIndex and currentSection to that section. With sections [[a,b],[c,d,e]], id d returns
	 * 1 and selects section 1. An unknown id returns -1 and leaves both fields alone; errors such
	 * as null sections are logged and also give -1.
	 */
	public int getSectionPagePosition(String id)
	{
		int page = -1;
		try
		{
			for (int i = 0; i < this.getBook().getSections().size(); i++)
			{
				for (int k = 0; k < this.getBook().getSections().get(i).getPageIds().size(); k++)
				{
					if (this.getBook().getSections().get(i).getPageIds().get(k)
						.equals(id))
					{
						page = k;
						if (sectionIndex != i) sectionIndex = i;
						currentSection=this.getBook().getSections().get(i);
						return page;
					}
				}
			}
		}
		catch (Exception e)
		{
			Logger.log(this.getClass().toString(), "getSectionPagePosition", e.toString());
		}
		return page;
	}
	
	/**
	 * The index counts within the section chosen by sectionIndex.
	 */
	public String getPageId(int index)
	{
		return this.getBook().getSections().get(sectionIndex).getPageIds().get(index);
	}
	
	
	/**
	 * Same scan as getSectionPagePosition, but it leaves sectionIndex and currentSection
	 * untouched, so a jump can be checked first.
	 */
	public boolean containsPage(String id)
	{
		try
		{
			for (int i = 0; i < this.getBook().getSections().size(); i++)
			{
				for (int k = 0; k < this.getBook().getSections().get(i).getPageIds().size(); k++)
				{
					if (this.getBook().getSections().get(i).getPageIds().get(k)
						.equals(id))
					{
						return true;
					}
				}
			}
		}
		catch (Exception e)
		{
			Logger.log(this.getClass().toString(), "getSectionPagePosition", e.toString());
		}
		return false;
	}

	
	/**
	 * Gives the position within the page's section without changing the section fields; with
	 * [[a,b],[c,d,e]], both b and d give 1.
	 */
	public int indexOfPage(String id)
	{
		try
		{
			for (int i = 0; i < this.getBook().getSections().size(); i++)
			{
				for (int k = 0; k < this.getBook().getSections().get(i).getPageIds().size(); k++)
				{
					if (this.getBook().getSections().get(i).getPageIds().get(k)
						.equals(id))
					{
						return k;
					}
				}
			}
		}
		catch (Exception e)
		{
			Logger.log(this.getClass().toString(), "getSectionPagePosition", e.toString());
		}
		return -1;
	}
	/**
	 * On a section's first page the flip is cancelled instead of crossing into the previous
	 * section. Going back plays the flip with direction 1 and going forward with -1. After the new
	 * page is added, the anchor fields are updated, so the next call steps from that page.
	 */
	public void goToPrevious()
	{
		int pageIndex = getSectionPagePosition(currentPageId);
		if (pageIndex == 0)
		{
				BookState.getInstance().cancelFlip();
		}
		else
		{
		
			if (currentPage != null && currentPage.getPageData() != null)
			{
				removePageWithFlip(1);
				String prevPageId = this.getBook().getSections().get(sectionIndex).pageIds
					.get(pageIndex - 1);
				loadPage(prevPageId);
				this.getPageContainer().addView(currentPage, currentPage.getPageLayoutParams());
				this.runPageFlip(1);
				updateNavigationButtons(pageIndex - 1);
				subPageIds = currentPage.getPageData().getSubPageIds();
				currentPageId = currentPage.getPageData().getId();
				this.lastPage = currentPage;
			}
				
		}
	}
	
	/**
	 * The first item whose pageId matches wins; a page without an item gets an empty label.
	 */
	public String getPageLabel(String pageId)
	{
		for(ItemData data:book.getItems())
		{
			if(data.pageId.equals(pageId))
				
			{
				
				return data.label;
			
			}
		}
		return "";
	}
	/**
	 * On the last page of the section, such as index 2 of three, the flip is cancelled. Otherwise
	 * the page at index+1 in the same section is flipped in.
	 */
	public void goToNext()
	{
		int pageIndex = getSectionPagePosition(currentPageId);
		if (pageIndex == this.getBook().getSections().get(sectionIndex).pageIds.size() - 1)
		{
				BookState.getInstance().cancelFlip();
		}
		else
		{
				if (currentPage != null && currentPage.getPageData() != null)
				{
					removePageWithFlip(-1);
					String nextPageId = getBook().getSections().get(sectionIndex).pageIds
						.get(pageIndex + 1);
					loadPage(nextPageId);
					this.getPageContainer().addView(currentPage, currentPage.getPageLayoutParams());
					this.runPageFlip(-1);
					updateNavigationButtons(pageIndex + 1);
					subPageIds = currentPage.getPageData().getSubPageIds();
					currentPageId = currentPage.getPageData().getId();
					this.lastPage = currentPage;
				}	
		}
	}

	/**
	 * Opens the first page of currentSection. With rotation enabled, its data is loaded first to
	 * read its orientation, and a page that fits the screen opens directly.
	 */
	public void openSectionPage()
	{
		String pageId="";
		if (this.getBook().getInfo().homePage != null && !this.getBook().getInfo().homePage.equals("")) {
			pageId = this.currentSection.getPageIds().get(0);
		} else {
			pageId = this.currentSection.getPageIds().get(0);
		}
		if (!ScreenScale.rotationEnabled)
		{
			
			this.jumpToPage(pageId);
		}
		else
		{
			PageData page = loadContent(pageId);
			if(ScreenScale.landscape&&page.getOrientation().equals(ViewPage.ORIENTATION_LANDSCAPE))
			{
				this.jumpToPage(pageId);
			}
			else if (!ScreenScale.landscape&&page.getOrientation().equals(ViewPage.ORIENTATION_PORTRAIT))
			{
				this.jumpToPage(pageId);
			}
			else if (ScreenScale.landscape&&page.getOrientation().equals(ViewPage.ORIENTATION_PORTRAIT))
			{
				// A mismatched page with no linked page forces the activity into the page's
				// orientation, rebuilds screen size and layout, and sets orientationChanged, which
				// makes hasLinkedPage false. A mismatched page that has a link opens the linked
				// page instead, and the orientation stays.
				if (page.getLinkedPageId().equals(""))
				{
					
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					this.getActivity().resetScreenSize();
					this.getActivity().refreshLayout();
					ScreenScale.landscape = false;
					BookState.getInstance().orientationChanged = true;
					this.jumpToPage(pageId);
				}
				else
				{
					this.jumpToPage(page.getLinkedPageId());
				}
			}
			else if (!ScreenScale.landscape&&page.getOrientation().equals(ViewPage.ORIENTATION_LANDSCAPE))
			{
				if (page.getLinkedPageId().equals(""))
				{
					activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					this.getActivity().resetScreenSize();
					this.getActivity().refreshLayout();
					ScreenScale.landscape = true;
					BookState.getInstance().orientationChanged = true;
					this.jumpToPage(pageId);
				}
				else
				{
					this.jumpToPage(page.getLinkedPageId());
				}
			}
		}	
	}
	
	public void startAutoPlay()
	{
		// Each call starts the timer afresh, but only while autoPlay is set.
		if(ScreenScale.autoPlay)
		{
			// Cancelling the old timer first keeps just one timer pending.
			if (autoPlayTimer != null)
				autoPlayTimer.cancel();
			autoPlayTimer = new AutoPlayTimer(this, 2000, 1000);
			autoPlayTimer.start();
		}
	}
	
	/**
	 * Prepares and starts the shown page's components, then marks the flip finished in BookState.
	 * The auto-play timer starts only when auto-play is on and the page's playingCount is zero.
	 * Exceptions are printed and swallowed.
	 */
	public void resumePlayback()
	{
		Log.d("BookController.startPlay", "start play page");
		try
		{
			this.currentPage.invalidate();
			this.currentPage.prepareComponents();
			this.currentPage.startComponents();
			BookState.getInstance().finishFlip();
			if(ScreenScale.autoPlay&&this.currentPage.playingCount==0)
			{
				startAutoPlay();
			}
		
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
	}

	
	/**
	 * Refreshes components in place without reloading page data; postInvalidate, unlike
	 * invalidate, may be called from a non-UI thread.
	 */
	public void refreshPage()
	{
		this.currentPage.invalidate();
		this.currentPage.refreshComponents();
		this.currentPage.getRootView().postInvalidate();
	}
	
	/**
	 * Swipes move only among sub pages. Negative directions go back; zero and positive go forward.
	 */
	public void handleSwipe(int direction)
	{
		if(subPageIds !=null&&subPageIds.size()>0)
		{
			if (direction < 0)
			{
				turnToPreviousPage();
			}
			else
			{
				turnToNextPage();
			}
		}
      
	}
	
	/**
	 * Items are rebuilt only when the gallery's page index differs from sectionIndex, so a gallery
	 * in the same section keeps its labels. The selection uses indexOfPage, the anchor's position
	 * within its section, which matches the order from buildGalleryItems. Errors are logged.
	 */
	public void setupGallery()
	{	try{
		
		if(gallery!=null&&gallery.getPageIndex()!=sectionIndex)
		{
			galleryItems = buildGalleryItems();
			gallery.loadItems(galleryItems);
		}
			
	    if(galleryItems!=null)
		{
			gallery.setClickable(true);
			gallery.setPageCount(galleryItems.size());
			gallery.setOnItemClickListener(new GalleryClickListener(this));
			gallery.setSelection(BookController.getInstance().indexOfPage(currentPageId), true);
			gallery.setOnItemSelectedListener(new GallerySelectListener(this));
			gallery.updatePageIndicator();
			gallery.invalidate();
			galleryDirty = false;
		}
	}
		catch (Exception e)
		{
			Logger.log("BookController", "setGarllary", e.toString());
		}
	}
	
	
	/**
	 * Adds one label per page id of the current section, in order, replacing the stored list;
	 * pages with no item add an empty string.
	 */
	public ArrayList buildGalleryItems()
	{
		this.galleryItems = new ArrayList();
		for (String pageId : getBook()
			.getSections().get(sectionIndex).getPageIds())
		{
			this.galleryItems.add(getPageLabel(pageId));
		}
		return this.galleryItems;
	}
	
	
	 /**
	  * Cleared by setupGallery once the gallery is configured.
	  */
	 boolean galleryDirty=false;

	public BookData getBook()
	{
		return book;
	}

	public View getPageFlipView()
	{
		return pageFlipView;
	}

	public ViewPage getCurrentPage()
	{
		return currentPage;
	}

	public AudioComponent getAudioComponent()
	{
		return audioComponent;
	}

	public WindowManager getWindowManager()
	{
		return windowManager;
	}

	public RelativeLayout getPageContainer()
	{
		return pageContainer;
	}

	public View getOverlayView()
	{
		return overlayView;
	}

	public RelativeLayout getLayout()
	{
		return layout;
	}

	public AbstractPageFlipView getSecondaryFlipView()
	{
		return secondaryFlipView;
	}

	public WellavoActivity getActivity()
	{
		return activity;
	}
}
