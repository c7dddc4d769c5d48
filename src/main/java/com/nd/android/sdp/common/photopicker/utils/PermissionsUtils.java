package com.nd.android.sdp.common.photopicker.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public final class PermissionsUtils {

    private PermissionsUtils() {
    }

    /**
     * Whether the device has a camera.
     */
    public static boolean cameraIsCanUse(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
    }
}
