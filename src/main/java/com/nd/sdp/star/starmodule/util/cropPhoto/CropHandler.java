package com.nd.sdp.star.starmodule.util.cropPhoto;

import android.app.Activity;
import android.net.Uri;

/** The page a photo is picked and cropped for: it gets the cropped photo (at its params' uri). */
public interface CropHandler {
    void onPhotoCropped(Uri uri);

    void onCropCancel();

    void onCropFailed(String message);

    CropParams getCropParams();

    Activity getContext();
}
