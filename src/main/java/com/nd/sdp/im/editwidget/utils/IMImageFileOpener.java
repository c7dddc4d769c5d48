package com.nd.sdp.im.editwidget.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.Gallery;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * Opens a tile's picture full screen in the gallery: a content service picture with its local
 * thumbnail as the preview, or a local file.
 */
public final class IMImageFileOpener {
    private IMImageFileOpener() {
    }

    public static void openCsImageFile(String pFullUrl, String pThumbPath, ImageView pThumbView, Context pContext) {
        Uri thumb = TextUtils.isEmpty(pThumbPath) ? null : Uri.parse(ImageDownloader.Scheme.FILE.wrap(pThumbPath));
        open(GalleryImage.newImage(thumb, Uri.parse(pFullUrl)), pContext);
    }

    public static void openLocalImageFile(String pPath, ImageView pThumbView, Context pContext) {
        if (TextUtils.isEmpty(pPath)) {
            return;
        }
        Uri uri = Uri.parse(ImageDownloader.Scheme.FILE.wrap(pPath));
        open(GalleryImage.newImage(uri, uri), pContext);
    }

    private static void open(GalleryData pData, Context pContext) {
        Activity activity = StyleUtils.contextWrapperToActivity(pContext);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        List<GalleryData> list = new ArrayList<>();
        list.add(pData);
        Gallery.with(activity).data(list).tapExit().start();
    }
}
