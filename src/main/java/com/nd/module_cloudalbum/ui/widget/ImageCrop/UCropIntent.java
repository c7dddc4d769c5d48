package com.nd.module_cloudalbum.ui.widget.ImageCrop;

import android.app.Activity;
import android.content.Intent;

import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.ui.service.UploadPhotoService;

/**
 * Stand-in for the portrait crop page (the uCrop library, which no registry serves): the chosen
 * photo is taken whole as its own crop and handed to {@link UploadPhotoService}, which uploads it
 * as the portrait and posts "action_add_portrait" with the result; requestCode is not answered.
 */
public final class UCropIntent {
    private UCropIntent() {
    }

    public static void startActivityForResult(Activity activity, Photo photo, int requestCode, boolean isOriginal) {
        String path = photo.getImage().getSrc();
        Intent intent = new Intent(activity, UploadPhotoService.class);
        intent.putExtra("com.nd.module_cloudalbum.InputUri", path);
        intent.putExtra("com.nd.module_cloudalbum.OutputUri", path);
        intent.putExtra("com.nd.module_cloudalbum.InputUri_entity", photo);
        intent.putExtra("com.nd.module_cloudalbum.is_original", isOriginal);
        activity.startService(intent);
    }
}
