package com.nd.component;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * Handles a key event (Back) that the main container's page left unhandled.
 */
public interface ICallForKeyCodeBack {

    /**
     * @return true when the event was handled
     */
    boolean callForKeyCodeBack(Activity activity, KeyEvent event);
}
