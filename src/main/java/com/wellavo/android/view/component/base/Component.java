package com.wellavo.android.view.component.base;

import com.wellavo.android.view.component.listener.ActionCallback;
import com.wellavo.android.view.component.listener.LifecycleCallback;

import java.io.InputStream;

/**
 * What a page does with each of its components. Kinds that lack a step keep the empty default.
 */
public interface Component extends DataHolder, Pausable {
	void show();

	void hide();

	// Told when the component's animation or media has played out.
	default void setCallback(ActionCallback callback) {
	}

	default void setLifecycleCallback(LifecycleCallback callback) {
	}

	default void loadStream(InputStream stream) {
	}

	// Builds the content once the layout params are set.
	default void load() {
	}

	default void activate() {
	}

	default void deactivate() {
	}

	default void play() {
	}

	default void stop() {
	}

	default void playAnimation() {
	}

	default void stopAnimation() {
	}

	default void reset() {
	}

	default void refresh() {
	}

	default void recycle() {
	}

	default void setComponentAlpha(float alpha) {
	}

	default void showDocument() {
	}
}
