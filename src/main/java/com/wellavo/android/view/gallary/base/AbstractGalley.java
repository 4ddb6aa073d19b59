/*
 * An abstract Gallery base whose subclasses supply item loading, view setup and window layout
 * parameters, while it keeps page-count state and an optional TextView page indicator. Every
 * indicator method does nothing until setPageIndicator has supplied a TextView. The indicator text
 * comes from the gallery's selected position and pageCount, not from pageIndex, which is only
 * stored and returned.
 */
package com.wellavo.android.view.gallary.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.Gallery;
import android.widget.TextView;

import java.util.ArrayList;

public abstract class AbstractGalley extends Gallery{
	
	public AbstractGalley(Context context) {
		super(context);
	}

	public AbstractGalley(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbstractGalley(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public abstract void loadItems(ArrayList<?> itemList);
	
	public abstract void initViews();
	
	public abstract WindowManager.LayoutParams createLayoutParams();

	
	private TextView pageIndicator;
	private int pageCount=0;
	/**
	 * Starts at -1 and changes only through setPageIndex.
	 */
	private int pageIndex=-1;
	
	
	public void showPageIndicator(){
		if(pageIndicator!=null){
			pageIndicator.setVisibility(View.VISIBLE);
			// Brought to the front so the indicator draws above sibling views that overlap it.
			pageIndicator.bringToFront();
		}
	}
	
	public void hidePageIndicator(){
		if(pageIndicator!=null){
			pageIndicator.setVisibility(View.GONE);
		}
	}
	
	public void setPageIndicator(TextView pageIndicator) {
		this.pageIndicator = pageIndicator;
	}
	
	

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	
	public void updatePageIndicator(){
		if(pageIndicator!=null){
			// The 1-based selected position over the total, e.g. position 2 with pageCount 10
			// shows "3/10"; while pageCount is still 0 it reads like "1/0".
			pageIndicator.setText(""+(this.getSelectedItemPosition()+1)+"/"+pageCount);
		}
		
	}

	public TextView getPageIndicator() {
		return pageIndicator;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getPageIndex() {
		return pageIndex;
	}
	
	
	

}
