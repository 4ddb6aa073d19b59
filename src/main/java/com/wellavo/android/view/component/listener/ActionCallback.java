package com.wellavo.android.view.component.listener;

/**
 * A listener for actions.
 */
public interface ActionCallback {
    /**
     * Takes no arguments, so an implementer must hold any state it needs itself.
     */
    void onAction();
}
