/*
 * A view that lies over the page layout during a page turn and shows a snapshot of the outgoing
 * page. Callers set the bitmap and the layout, call showPage to draw the snapshot in front, then
 * call flipPage, which subclasses use to animate the overlay and the layout together.
 */
package com.wellavo.android.view.pageflip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.wellavo.android.view.layout.WellavoRelativeLayout;

public abstract class AbstractPageFlipView extends View {
	Bitmap pageBitmap;
	WellavoRelativeLayout pageLayout;

	public AbstractPageFlipView(Context context) {
		super(context);
	}
	
	public void setPageBitmap(Bitmap pageBitmap) {
		this.pageBitmap = pageBitmap;
	}
	
	public void setPageLayout(WellavoRelativeLayout pageLayout){
		this.pageLayout=pageLayout;
	}
	
	public void showPage(){
		this.setBackgroundDrawable(new BitmapDrawable(pageBitmap));
		this.setVisibility(View.VISIBLE);
		this.bringToFront();
	}
	
	public WellavoRelativeLayout getPageLayout() {
		return pageLayout;
	}
	
	/**
	 * Subclasses test the direction only against 1 or -1.
	 */
	public abstract void flipPage(final int direction);
	
	

}
