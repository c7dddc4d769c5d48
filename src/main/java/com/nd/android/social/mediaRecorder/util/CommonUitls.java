package com.nd.android.social.mediaRecorder.util;

import android.os.Build;

public final class CommonUitls {

    private CommonUitls() {
    }

    public static boolean isSdkOver23() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * Whether the recorder previews on a TextureView (Camera2RecorderCore) instead of a
     * SurfaceView: from Android 5.0 on.
     */
    public static boolean isUseCamera2() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
