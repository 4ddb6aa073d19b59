package com.wellavo.android.view.component.listener;

/**
 * A listener for the start, stop and release of a component.
 */
public interface LifecycleCallback {
	/**
	 * None of these calls passes the component, so implementers keep their own reference if they
	 * need it.
	 */
	void onStart();

	void onStop();

	void onRelease();
}
