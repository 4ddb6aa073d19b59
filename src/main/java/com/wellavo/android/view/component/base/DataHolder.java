package com.wellavo.android.view.component.base;

import com.wellavo.android.model.entity.ComponentData;

/**
 * Holds a component's model, and an extra value of the page's.
 */
public interface DataHolder {
	ComponentData getModel();

	void setModel(ComponentData model);

	default void setData(Object data) {
	}

	default Object getData() {
		return null;
	}
}
