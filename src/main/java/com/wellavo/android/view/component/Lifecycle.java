package com.wellavo.android.view.component;

/**
 * A component told when a pass of its animation sequence ends.
 */
public interface Lifecycle {
	default void onCycleEnd() {
	}
}
