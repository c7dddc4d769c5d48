/*
 * Web view menu action that hands the current URL to another app through an ACTION_VIEW intent,
 * doing nothing when the context is null or the URL is empty.
 */
package com.nd.module_collections.ui.utils.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class WebViewOpenWithMenu extends WebViewMenuEvent {

    public WebViewOpenWithMenu() {
        super("COLLECTION_WEB_VIEW_MENU_EVENT_NAME_OPEN_WITH", "dealWebViewMenuOpenWith", true);
    }

    @Override
    public MapScriptable execute(Context context, MapScriptable menuTag) {
        String webUrl = (String) menuTag.get("key_current_url");
        if ((context != null) && !TextUtils.isEmpty(webUrl)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(webUrl));
                // NEW_TASK is needed because the supplied context may not be an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
