/*
 * Turns on the gesture library's debug drawing overlay process-wide and confirms it with a toast.
 * The page URI is ignored.
 */
package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.alexvasilkov.gestures.internal.GestureDebug;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * 打开Debug
 */
public class CompPage_OpenDebug extends CompPage_Base {

    private static final String PAGE_OPEN_DEBUG = "openDebug";

    /**
     * The full component URI of this page, as distinct from the short page name above.
     */
    public static final String PAGE_CHAT_ID = "cmp://com.nd.social.im/openDebug";

    public CompPage_OpenDebug() {
    }

    @Override
    public String getPageName() {
        return PAGE_OPEN_DEBUG;
    }

    @Override
    public void goPage(final Context context, final PageUri pageUri) {
        // This static switch stays on after the call returns, and nothing in this class turns it
        // off again.
        GestureDebug.setDrawDebugOverlay(true);

        ToastUtils.display(context, "debug is open");
    }

}
