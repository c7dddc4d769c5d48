package com.nd.component;

import android.app.Activity;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * The screen that holds the tabs' red tips (badges).
 */
public interface IRedTipWidgetHost {

    /**
     * A red tip was taken away by the user; the tracer data names its page.
     */
    void onRedTiptDisappear(MapScriptable<String, Object> tracerData);

    Activity getHostContext();
}
