package com.wellavo.android.view.component.moudle;

import com.wellavo.android.common.AppConfig;
import com.wellavo.android.resource.image.ImageLoader;

/**
 * Adds one image of a catalog as a button, opened from storage or the assets as readFromFiles
 * says. Tasks run in the order they were posted, so the buttons follow the list (index).
 */
class CatalogItemTask implements Runnable {
	final CatalogModel owner;
	final String path;

	CatalogItemTask(CatalogModel owner, String path, int index) {
		this.owner = owner;
		this.path = path;
	}

	@Override
	public void run() {
		ImageLoader loader = ImageLoader.getInstance();
		owner.loadStream(AppConfig.readFromFiles ? loader.openStream(path) : loader.openStream(owner.getContext(), path));
	}
}
