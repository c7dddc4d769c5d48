package com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.pojo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.LongClickItem;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.io.File;

/**
 * Reads the QR code in the picture: the QR code component decodes it (qrcode_decode) and opens
 * what it holds.
 */
public class QRDetectClickItem extends LongClickItem {
    @Override
    public int getTitleRes() {
        return R.string.gallery_long_click_qrcode;
    }

    @Override
    public boolean isEnable(GalleryData data) {
        return getLocalFile(data) != null;
    }

    @Override
    public void onClick(Context context, String url, File file, GalleryData data) {
        Bitmap bitmap = file == null || !file.isFile() ? null : BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            return;
        }
        MapScriptable param = new MapScriptable();
        param.put("image", bitmap);
        AppFactory.instance().triggerEventSync(context, "qrcode_decode", param);
    }
}
