package com.nd.sdp.android.view.template.event;

import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * What a template's row does when it is tapped.
 */
public enum Event {
    /** Opens the page of a command (a cmp:// address); an empty command does nothing. */
    CMD;

    public void send(Context context, String cmd) {
        if (!TextUtils.isEmpty(cmd)) {
            AppFactory.instance().goPage(context, cmd);
        }
    }
}
