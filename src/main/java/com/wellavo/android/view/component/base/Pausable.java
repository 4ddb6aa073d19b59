/*
 * Something whose running play can be paused and later resumed.
 */
package com.wellavo.android.view.component.base;

public interface Pausable {
	void pause();

	void resume();
}
