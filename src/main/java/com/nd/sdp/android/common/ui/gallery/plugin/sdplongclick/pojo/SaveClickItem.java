package com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.pojo;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.nd.android.sdp.common.photoviewpager.utils.Utils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.LongClickItem;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

import java.io.File;

/**
 * Saves the picture into the device's pictures folder.
 */
public class SaveClickItem extends LongClickItem {
    @Override
    public int getTitleRes() {
        return R.string.gallery_long_click_save;
    }

    @Override
    public void onClick(Context context, String url, File source, GalleryData data) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (source == null || !source.isFile() || dir == null) {
            Toast.makeText(context, R.string.photo_viewpager_save_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        String suffix = Utils.getFileSuffix(source);
        File target = new File(dir, "IMG_" + System.currentTimeMillis() + (suffix.isEmpty() ? ".jpg" : suffix));
        Utils.copyfile(source, target, true);
        Toast.makeText(context, target.isFile() ? R.string.photo_viewpager_save_completed
                : R.string.photo_viewpager_save_failed, Toast.LENGTH_SHORT).show();
    }
}
