/*
 * Listens to sensor updates and, when rotation is enabled, switches the app between landscape and
 * portrait from the third sensor value. It changes state only while the current book page has a
 * linked page. Each switch updates the shared ScreenScale.landscape flag and BookState's
 * orientationChanged flag, then asks the activity for the new orientation. It finishes by posting
 * a refresh task when going to landscape or a redraw task when going to portrait.
 */
package com.wellavo.android;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.wellavo.android.common.ScreenScale;
import com.wellavo.android.book.BookController;
import com.wellavo.android.book.BookState;

/**
 * Switches between landscape and portrait from the sensor's third value. It acts only when
 * rotation is supported and the current page has a linked page.
 */
class AnimationHost implements SensorEventListener {
	AnimationHost(WellavoActivity paramWellavoActivity) {
		activity = paramWellavoActivity;
	}
	final WellavoActivity activity;
    public void onAccuracyChanged(Sensor paramSensor, int accuracy)
    {
    	
    }

	public void onSensorChanged(SensorEvent paramSensorEvent) {
		float zInclination = paramSensorEvent.values[2] ;
		 
		 WindowManager windowManager=(WindowManager) this.activity. getSystemService(Context.WINDOW_SERVICE); 
		Display  display= windowManager.getDefaultDisplay();
		
		 // Display rotation is only logged; the orientation decision below depends on the sensor
		 // value alone.
		 if(display.getRotation() == Surface.ROTATION_90){
			 Log.v( "Left", "Rotated Left" );
		 }else if(display.getRotation() == Surface.ROTATION_270){
			 Log.v( "Right", "Rotated Right" );
		 }
		if (ScreenScale.rotationEnabled == true) {
			
					// Between the two bands there is no action: a value of 60 or 260 leaves
					// orientation as it is, and exactly 40, 90, 220, 247 or 300 matches neither
					// branch, so small wobbles near a threshold do not toggle it.
					if ((zInclination < 40) || ((zInclination < 247) && (zInclination > 220))) {
						// Switching only when not already landscape stops repeated events in this
						// band from requesting the orientation again; the portrait branch guards
						// the same way with landscape == true.
						if (ScreenScale.landscape == false) {
							if (BookController.getInstance().hasLinkedPage()) {
								ScreenScale.landscape = true;
								BookState.getInstance().orientationChanged = true;
								AnimationHost.this.activity
										.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
								// new Handler() binds to the calling thread's looper, so the task
								// runs after this callback returns instead of inside it.
								Handler mHandler = new Handler();
								Runnable refresh = new RefreshTask(AnimationHost.this);
								mHandler.post(refresh);
							}
						}
					} else if ((((zInclination > 90) && (zInclination < 220)) || (zInclination > 300))
							&& (ScreenScale.landscape == true)) {
						if (BookController.getInstance().hasLinkedPage()) {
							ScreenScale.landscape = false;
							BookState.getInstance().orientationChanged = true;
							AnimationHost.this.activity
									.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
							Handler mHandler = new Handler();
							Runnable redraw = new RedrawTask(
									AnimationHost.this);
							mHandler.post(redraw);
						}
					}

		}
		
		
	}



}
