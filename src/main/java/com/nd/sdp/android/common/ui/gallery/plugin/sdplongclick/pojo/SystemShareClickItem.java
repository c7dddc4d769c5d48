package com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.pojo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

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
    public void onClick(Context context, String url, File file, GalleryData data) {
        if (file == null || !file.isFile()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.gallery_long_click_share));
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException | SecurityException e) {
            e.printStackTrace();
        }
    }
}
