package com.nd.cloudoffice.library.util;

import android.widget.ImageView;

import com.nd.cloud.base.util.ImagesLoader;
import com.nd.smartcan.appfactory.AppFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Shows a user's avatar (by UC uid) through the cloud office's image loader.
 */
public final class AvatarLoaderUtil {
    private AvatarLoaderUtil() {
    }

    /** Shown with the loader's avatar options. */
    public static void displayAvatar(long uid, ImageView imageView, DisplayImageOptions options) {
        ImagesLoader.getInstance(AppFactory.instance().getApplicationContext()).displayAvatar(uid, imageView);
    }
}
