package com.nd.pbl.pblcomponent.setting.photo;

import android.net.Uri;

/**
 * The page a photo is taken or picked and cropped for (PhotoCropFragment).
 */
public interface PhotoCropListener {
    void onPhotoCropped(Uri uri);

    void onCropFailed(String errorMsg);
}
