package com.nd.smartcan.frame.js;

import android.content.Context;

import org.json.JSONObject;

/**
 * What a JS module's method gets from the page that calls it: the Android context, the page's
 * activity (as an {@link IActivityProxy}) and the way to answer the call (success / fail) or to
 * send the page a later message (notify).
 */
public interface INativeContext {

    Context getContext();

    IActivityProxy getActivity();

    void success(String result);

    void success(JSONObject result);

    void fail(String error);

    void fail(JSONObject error);

    void notify(String message);

    /** Sends the page a later message given as a JSON object. */
    default void notify(JSONObject message) {
        notify(String.valueOf(message));
    }

    /**
     * A value the calling page's context keeps (e.g. "component_id", the id of the page's
     * component); null when it keeps none under the key.
     */
    default Object getValue(String key) {
        return null;
    }
}
