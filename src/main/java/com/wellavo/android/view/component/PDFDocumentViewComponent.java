/*
 * Shows a page of a PDF document inside the book by extending the vudroid document view. The data
 * constructor gives the view a PDF decode service plus progress, page and zoom models, registers
 * this view as a listener of each and turns on multi-touch zoom; any exception there is shown as a
 * toast. showDocument then selects the page and opens the document copied onto external storage.
 * Most component methods have no body.
 */
package com.wellavo.android.view.component;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.wellavo.android.model.entity.ComponentData;
import com.wellavo.android.model.entity.DocumentData;
import com.wellavo.android.resource.image.ImageLoader;
import com.wellavo.android.view.component.base.Component;
import com.wellavo.android.view.component.listener.LifecycleCallback;

import java.io.File;
import java.io.InputStream;

import org.vudroid.core.DecodeServiceBase;
import org.vudroid.core.DocumentViewNew;
import org.vudroid.core.models.CurrentPageModel;
import org.vudroid.core.models.DecodingProgressModel;
import org.vudroid.core.models.ZoomModel;
import org.vudroid.pdfdroid.codec.PdfContext;

public class PDFDocumentViewComponent extends DocumentViewNew implements Component {
	public ComponentData data=null;
	
    /**
     * Leaves data null and no models attached, unlike the data constructor.
     */
    public PDFDocumentViewComponent(Context context) {
        super(context);
    }
    
	public PDFDocumentViewComponent(Context context, ComponentData data) {
		super(context);
		try {
			this.data = data;
	        setDecodeService(new DecodeServiceBase(new PdfContext()));
            final DecodingProgressModel progressModel = new DecodingProgressModel();
            progressModel.addEventListener(this);
            currentPageModel = new CurrentPageModel();
            currentPageModel.addEventListener(this);
            setPageModel(currentPageModel);
            setProgressModel(progressModel);
            zoomModel = new ZoomModel();
            initMultiTouchZoomIfAvailable(zoomModel);
            zoomModel.addEventListener(this);
            setKeepScreenOn(true);		
             this.data=data;
		} catch (Exception e) {
			Toast.makeText(getContext(),e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void setComponentAlpha(float scale) {
	}

	@Override
	public ComponentData getModel() {
		return data;
	}

	@Override
	public void setModel(ComponentData data) {
		this.data=data;
	}

	@Override
	public void setLifecycleCallback(LifecycleCallback callback) {
		
	}

	@Override
	public void loadStream(InputStream inputStream) {
		
	}

	@Override
	public void setData(Object value) {
		
	}

	@Override
	public Object getData() {
		return null;
	}

	@Override
	public void load() {
	}

	@Override
	public void showDocument(){
	     String state = Environment.getExternalStorageState();
	     // data must be a DocumentData; its page number is 1-based, so "3" goes to index 2.
	     int pageNo=Integer.valueOf(((DocumentData)data).getPageNumber());
	     this.goToPage(pageNo-1);

	     // the document is opened from external storage
	     if (Environment.MEDIA_MOUNTED.equals(state)) {
	    	 File sdPath = Environment.getExternalStorageDirectory();
	    	 ImageLoader.getInstance().copyToExternalStorage(getContext(),((DocumentData)data).getDocumentName());
	    	 // Opens the file that copyToExternalStorage just placed under the external storage
	    	 // root by document name.
	    	 this.openDoc(sdPath.getPath()+"/"+((DocumentData)data).getDocumentName());    	 
	    }
	}

	@Override
	public void reset() {
	}

	@Override
	public void playAnimation() {
	}

	@Override
	public void stopAnimation() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void show() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}
}
