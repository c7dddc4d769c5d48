package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * The browser's copy button: the page's address (data: url, else key_current_url) goes to the
 * clipboard.
 */
public class ReceiveEvent_WebViewMenuCopy extends ReceiveEvent_Base {

    public ReceiveEvent_WebViewMenuCopy() {
        super("IM_WEB_VIEW_MENU_EVENT_NAME_COPY", "dealWebViewMenuCopy", true);
    }

    @Override
    public MapScriptable onRecieveEvent(Context context, MapScriptable data) {
        String url = string(data, "url");
        if (TextUtils.isEmpty(url)) {
            url = string(data, "key_current_url");
        }
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, url));
        return null;
    }

    private static String string(MapScriptable data, String key) {
        Object value = data == null ? null : data.get(key);
        return value == null ? null : String.valueOf(value);
    }
}
