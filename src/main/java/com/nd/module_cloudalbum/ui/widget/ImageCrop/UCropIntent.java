package com.nd.module_cloudalbum.ui.widget.ImageCrop;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.nd.android.commons.bus.EventBus;
import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.ui.service.UploadPhotoService;
import com.nd.module_cloudalbum.ui.util.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the portrait crop page (the uCrop library, which no registry serves): the chosen
 * photo is taken whole as its own crop (a copy in the cache, the crop's own file, as the service
 * uploads the photo and its crop each) and handed to {@link UploadPhotoService}, which uploads it
 * as the portrait and posts "action_add_portrait" with the result; requestCode is not answered.
 */
public final class UCropIntent {
    private UCropIntent() {
    }

    public static void startActivityForResult(Activity activity, Photo photo, int requestCode, boolean isOriginal) {
        String path = photo.getImage().getSrc();
        File crop = new File(activity.getCacheDir(), "crop_" + new File(path).getName());
        try (InputStream in = new FileInputStream(path); OutputStream out = new FileOutputStream(crop)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            Log.w("UCropIntent", "crop", e);
            crop.delete();
            ToastUtils.display(R.string.cloudalbum_portrait_upload_fail);
            EventBus.postEvent("action_add_portrait", false);
            return;
        }
        Intent intent = new Intent(activity, UploadPhotoService.class);
        intent.putExtra("com.nd.module_cloudalbum.InputUri", path);
        intent.putExtra("com.nd.module_cloudalbum.OutputUri", crop.getAbsolutePath());
        intent.putExtra("com.nd.module_cloudalbum.InputUri_entity", photo);
        intent.putExtra("com.nd.module_cloudalbum.is_original", isOriginal);
        activity.startService(intent);
    }
}
