/*
 * Shows a toast for a failure, using the display message the content service helper derives from
 * the throwable, or a network-unavailable string when that message is null or empty; a null
 * context shows nothing.
 */
package com.nd.module_collections.ui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.contentService.utils.ContentServiceExceptionUtils;

public class ErrorToastUtils extends ToastUtils2 {

    public static void showError(Context context, Throwable e) {
        if (context == null) {
            return;
        }

        String msg = ContentServiceExceptionUtils.getDisplayMessage(context, e);
        if (!TextUtils.isEmpty(msg)) {
            showTextToast(context, msg);
        } else {
            showTextToast(context, context.getString(R.string.collections_network_unavailable));
        }
    }
}
