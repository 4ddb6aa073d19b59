package com.wellavo.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.wellavo.android.book.BookController;
import com.wellavo.android.common.Logger;
import com.wellavo.android.common.ScreenScale;
import com.wellavo.android.data.model.PageData;
import com.wellavo.android.model.entity.ComponentData;
import com.wellavo.android.resource.image.BitmapRecycler;
import com.wellavo.android.util.reflect.ReflectUtil;
import com.wellavo.android.view.component.AudioComponent;
import com.wellavo.android.view.component.base.Component;
import com.wellavo.android.view.component.listener.ActionCallback;

import java.util.ArrayList;

/**
 * One page of the book: a view per component of its PageData, each at its model's x/y in screen
 * pixels.
 */
public class ViewPage extends ViewGroup {
	public static final String ORIENTATION_LANDSCAPE = "landscape";
	public static final String ORIENTATION_PORTRAIT = "portrait";

	// A component's type is the simple name of its class in view.component or one of these packages.
	private static final String[] COMPONENT_PACKAGES = { "", "textview.", "moudle.", "moudle.slide.",
			"moudle.imageseq." };

	// Components still playing; at 0 the book may auto-play.
	public int playingCount;

	private PageData pageData;
	private ArrayList<PlayCallback> players = new ArrayList<PlayCallback>();
	private Bitmap cachedBitmap;

	// Starts the components' animations and media, once the page has been laid out.
	private final Runnable playTask = new Runnable() {
		public void run() {
			for (PlayCallback player : players) {
				if (player.model.animations != null)
					player.component.playAnimation();
				player.component.play();
			}
		}
	};

	public ViewPage(Context context, AttributeSet attrs, PageData data) {
		super(context, attrs);
		if (data != null)
			setPageData(data);
	}

	/**
	 * Builds and loads the components, so the page can be drawn before it is shown.
	 */
	public void setPageData(PageData data) {
		this.pageData = data;
		for (ComponentData model : data.getComponents()) {
			try {
				Component component = newComponent(model);
				View view = (View) component;
				addView(view, new LayoutParams(model.width, model.height));
				if (model.hiddenAtStart)
					view.setVisibility(View.GONE);
				PlayCallback player = new PlayCallback(component, model);
				component.setCallback(player);
				players.add(player);
				component.load();
				// only the PDF kind has a document to show
				component.showDocument();
			} catch (Exception e) {
				Logger.log("ViewPage", "setPageData " + model.type, e.toString());
			}
		}
	}

	private Component newComponent(ComponentData model) throws Exception {
		ClassNotFoundException notFound = null;
		for (String pkg : COMPONENT_PACKAGES) {
			try {
				return (Component) ReflectUtil.newInstance("com.wellavo.android.view.component." + pkg + model.type,
						new Class<?>[] { Context.class, ComponentData.class }, new Object[] { getContext(), model });
			} catch (ClassNotFoundException e) {
				notFound = e;
			}
		}
		throw notFound;
	}

	public PageData getPageData() {
		return pageData;
	}

	public RelativeLayout.LayoutParams getPageLayoutParams() {
		return new RelativeLayout.LayoutParams(ScreenScale.screenWidth, ScreenScale.screenHeight);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(child.getLayoutParams().width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(child.getLayoutParams().height, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(getDefaultSize(ScreenScale.screenWidth, widthMeasureSpec),
				getDefaultSize(ScreenScale.screenHeight, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Components store a finished move in their model, so the next layout keeps it.
		for (PlayCallback player : players) {
			View child = (View) player.component;
			child.layout(player.model.x, player.model.y, player.model.x + child.getLayoutParams().width,
					player.model.y + child.getLayoutParams().height);
		}
	}

	/**
	 * Readies the built components for another start; nothing is rebuilt.
	 */
	public void prepareComponents() {
		playingCount = 0;
		for (PlayCallback player : players) {
			player.playing = false;
			player.component.activate();
		}
	}

	/**
	 * Counts the components that tell their end (animations, a sound that does not loop) as
	 * playing, then starts the animations and media; before the first layout the start waits for it.
	 */
	public void startComponents() {
		for (PlayCallback player : players) {
			boolean ends = player.model.animations != null
					|| player.component instanceof AudioComponent && !player.model.loop;
			if (ends && !player.playing) {
				player.playing = true;
				playingCount++;
			}
		}
		if (isLaidOut())
			playTask.run();
		else
			post(playTask);
	}

	public void stop() {
		removeCallbacks(playTask);
		for (PlayCallback player : players) {
			player.component.stopAnimation();
			player.component.stop();
			player.component.deactivate();
		}
	}

	public void release() {
		for (PlayCallback player : players)
			player.component.recycle();
		BitmapRecycler.recycle(cachedBitmap);
		cachedBitmap = null;
	}

	public void refreshComponents() {
		for (PlayCallback player : players)
			player.component.refresh();
	}

	public Component findComponent(String id) {
		for (PlayCallback player : players) {
			if (id.equals(player.model.id))
				return player.component;
		}
		return null;
	}

	/**
	 * A snapshot of the page, drawn into one reused bitmap. A page not laid out yet is measured and
	 * laid out at the page size first.
	 */
	public Bitmap getBitmap() {
		RelativeLayout.LayoutParams params = getPageLayoutParams();
		if (!isLaidOut()) {
			measure(MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY));
			layout(0, 0, params.width, params.height);
		}
		if (cachedBitmap == null || cachedBitmap.getWidth() != getWidth() || cachedBitmap.getHeight() != getHeight()) {
			BitmapRecycler.recycle(cachedBitmap);
			cachedBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
		}
		draw(new Canvas(cachedBitmap));
		return cachedBitmap;
	}

	/**
	 * A component's own callback: it counts the component off once, when its play ends.
	 */
	private class PlayCallback implements ActionCallback {
		final Component component;
		final ComponentData model;
		boolean playing;

		PlayCallback(Component component, ComponentData model) {
			this.component = component;
			this.model = model;
		}

		public void onAction() {
			if (!playing)
				return;
			playing = false;
			if (--playingCount == 0)
				BookController.getInstance().startAutoPlay();
		}
	}
}
