/*
 * Displays avatars and picture files in an ImageView. Avatars go straight to
 * ContentServiceAvatarManager by uid. Picture files first get display options from
 * getDefaultImageOptions and then pass through displayImage, which hands the uri, view, options
 * and listener to the shared ImageLoader instance. Exceptions thrown while building options or
 * starting a load are caught and logged, so callers never receive them.
 */
package com.nd.sdp.im.editwidget.utils;

import android.util.Log;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public final class ImageLoaderUtils {

    public ImageLoaderUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Options come from ContentServiceAvatarManager, with false as its first argument and
     * defaultImg as the fallback image.
     */
    public static DisplayImageOptions getDefaultImageOptions(int defaultImg, boolean isCache) {
        return ContentServiceAvatarManager.getDisplayOptions(false, defaultImg);
    }

    public static void displayCircleAvatar(long uid, ImageView imageView) {
        ContentServiceAvatarManager.displayAvatar(uid, imageView);

    }

    /**
     * Like the overload below, this catches any exception, but it also logs one under the
     * TmImageLoaderUtils tag after printing the stack trace.
     */
    public static void displayPictureFile(String thumbLocalPath, ImageView pViewGroup, int pDefaultAvatarRes,
                                          ImageLoadingListener imageLoadingListner) {
        try {
            DisplayImageOptions options = ImageLoaderUtils.getDefaultImageOptions(pDefaultAvatarRes, true);
            displayImage(thumbLocalPath, pViewGroup, options, imageLoadingListner);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TmImageLoaderUtils", e.toString());
        }
    }

    /**
     * Uses the fixed editwidget_thumb_image_default drawable as the fallback image; a failure here
     * only prints a stack trace.
     */
    public static void displayPictureFile(String thumbLocalPath, ImageView pViewGroup,
                                          ImageLoadingListener imageLoadingListner) {

        try {
            DisplayImageOptions options = ImageLoaderUtils.getDefaultImageOptions(R.drawable.editwidget_thumb_image_default, true);
            displayImage(thumbLocalPath, pViewGroup, options, imageLoadingListner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void displayImage(String uri, ImageView imageView, DisplayImageOptions options,
                                    ImageLoadingListener listener) {
        try {
            // Only exceptions thrown by this call while it starts the load are caught here.
            ImageLoader.getInstance().displayImage(uri, imageView, options, listener);
        } catch (Exception e) {
            Log.e("TmImageLoaderUtils", "displayeImage error : " + e.toString());
        }
    }
}
