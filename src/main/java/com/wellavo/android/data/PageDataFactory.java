/*
 * Turns a page id into a parsed page whose component boxes are converted from book coordinates to
 * screen pixels. It uses the scales ScreenScale holds at the time of the call, so those must
 * already match the screen.
 */
package com.wellavo.android.data;

import android.content.Context;

import com.wellavo.android.book.BookParser;
import com.wellavo.android.common.AppConfig;
import com.wellavo.android.common.ScreenScale;
import com.wellavo.android.data.model.PageData;
import com.wellavo.android.model.entity.ComponentData;
import com.wellavo.android.storage.file.FileLoader;

public class PageDataFactory {
	private static PageDataFactory instance;

	public static PageDataFactory getInstance() {
		if (instance == null)
			instance = new PageDataFactory();
		return instance;
	}

	/**
	 * Reads pageId.xml (from storage or the assets, as readFromFiles says) into a new PageData,
	 * its components placed in screen pixels. Null when the file is missing or malformed.
	 */
	public PageData loadPage(Context context, String pageId) {
		String xml = AppConfig.readFromFiles ? FileLoader.getInstance().read(pageId + ".xml")
				: FileLoader.getInstance().read(context, pageId + ".xml");
		PageData page = xml == null ? null : BookParser.getInstance().parsePage(xml);
		if (page == null)
			return null;
		// The id comes from the argument and overrides any id attribute in the file.
		page.id = pageId;
		// For a 1024 by 768 book on an 800 by 480 screen, separate scales give 0.78125 across and
		// 0.625 down; otherwise both are 0.625, which keeps the proportions.
		float scaleX = AppConfig.separateScales ? ScreenScale.scaleX : ScreenScale.scale;
		float scaleY = AppConfig.separateScales ? ScreenScale.scaleY : ScreenScale.scale;
		for (ComponentData component : page.getComponents()) {
			// The cast truncates: an x of 100 at 0.78125 becomes 78. Each call parses a new
			// PageData, so no component is scaled twice.
			component.x = (int) (component.x * scaleX);
			component.y = (int) (component.y * scaleY);
			component.width = (int) (component.width * scaleX);
			component.height = (int) (component.height * scaleY);
		}
		return page;
	}
}
