package com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.pojo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.LongClickItem;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

/**
 * Opens the picture's web address in the browser (a picture from the web only).
 */
public class ViewInBrowseClickItem extends LongClickItem {
    @Override
    public int getTitleRes() {
        return R.string.gallery_long_click_browser;
    }

    @Override
    public boolean isEnable(GalleryData data) {
        Uri uri = getUri(data);
        return uri != null && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()));
    }

    @Override
    public void onClick(Activity activity, View view, GalleryData data) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, getUri(data)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
