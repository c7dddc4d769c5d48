/*
 * Web view menu action that copies the current URL, read from the menu tag under key_current_url,
 * to the system clipboard and confirms with a toast.
 */
package com.nd.module_collections.ui.utils.webview;

import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.sdp.module_file_explorer.utils.ToastUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class WebViewCopyMenu extends WebViewMenuEvent {

    private ClipboardManager clipboardManager;

    public WebViewCopyMenu() {
        super("COLLECTION_WEB_VIEW_MENU_EVENT_NAME_COPY", "dealWebViewMenuCopy", true);
    }

    @Override
    public MapScriptable execute(Context context, MapScriptable menuTag) {

        String currentUrl = (String) menuTag.get("key_current_url");
        Log.e("Re_WebViewMenuCopy", "url1=" + currentUrl);
        // A null context or missing URL does nothing, and null is returned on every path.
        if (context == null || TextUtils.isEmpty(currentUrl))
            return null;
        // The clipboard service is looked up once per instance and then reused.
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        }
        clipboardManager.setText(currentUrl);
        Log.e("Re_WebViewMenuCopy", "url=" + currentUrl);
        ToastUtils.display(context, R.string.collections_copy_link_success);
        return null;
    }
}
