package com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;

import com.nd.sdp.android.common.ui.gallery.pagerloader.utils.DecorUtils;

final class GalleryUtil {

    private GalleryUtil() {
    }

    /**
     * Pads an immersive gallery's extra views clear of the status and navigation bars.
     */
    static void doScreenPaddingMargin(Activity activity, View view) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        int top = id > 0 ? resources.getDimensionPixelSize(id) : 0;
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + top, view.getPaddingRight(),
                view.getPaddingBottom() + DecorUtils.getNavigationBarHeight(resources));
    }
}
