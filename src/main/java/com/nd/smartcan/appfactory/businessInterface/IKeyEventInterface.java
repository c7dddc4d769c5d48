package com.nd.smartcan.appfactory.businessInterface;

import android.view.KeyEvent;

/**
 * A page inside a container that handles key events first; true when it used the event.
 */
public interface IKeyEventInterface {

    boolean ndDispatchKeyEvent(KeyEvent keyEvent);
}
