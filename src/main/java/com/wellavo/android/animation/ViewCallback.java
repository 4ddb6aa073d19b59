/*
 * Abstract hook whose apply method acts on the given view.
 */
package com.wellavo.android.animation;

import android.view.View;

public abstract class ViewCallback {
	
	public abstract void apply( View view );
}
