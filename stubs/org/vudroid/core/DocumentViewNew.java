package org.vudroid.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import org.vudroid.core.models.CurrentPageModel;
import org.vudroid.core.models.DecodingProgressModel;
import org.vudroid.core.models.ZoomModel;

/**
 * Stand-in for vudroid's PDF document view, which no registry serves. It renders no PDF: it shows
 * a white page with the document's name and the page it is on.
 */
public class DocumentViewNew extends View {
	protected CurrentPageModel currentPageModel;
	protected ZoomModel zoomModel;
	private String document;
	private int page;

	public DocumentViewNew(Context context) {
		super(context);
		setBackgroundColor(Color.WHITE);
	}

	public void setDecodeService(DecodeServiceBase decodeService) {
	}

	public void setPageModel(CurrentPageModel pageModel) {
		currentPageModel = pageModel;
	}

	public void setProgressModel(DecodingProgressModel progressModel) {
	}

	public void initMultiTouchZoomIfAvailable(ZoomModel zoomModel) {
		this.zoomModel = zoomModel;
	}

	// index from 0
	public void goToPage(int page) {
		this.page = page;
		invalidate();
	}

	public void openDoc(String path) {
		document = path;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Paint paint = new Paint();
		paint.setTextSize(24);
		if (document != null)
			canvas.drawText(new java.io.File(document).getName() + "  " + (page + 1), 10, 30, paint);
	}
}
