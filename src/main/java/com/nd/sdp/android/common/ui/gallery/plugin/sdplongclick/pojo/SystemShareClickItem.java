package com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.pojo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.LongClickItem;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

import java.io.File;

/**
 * Shares the picture with another application (the system's share chooser).
 */
public class SystemShareClickItem extends LongClickItem {
    @Override
    public int getTitleRes() {
        return R.string.gallery_long_click_share;
    }

    @Override
    public boolean isEnable(GalleryData data) {
        return getLocalFile(data) != null;
    }

    @Override
    public void onClick(Activity activity, View view, GalleryData data) {
        File file = getLocalFile(data);
        if (file == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        try {
            activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.gallery_long_click_share)));
        } catch (ActivityNotFoundException | SecurityException e) {
            e.printStackTrace();
        }
    }
}
