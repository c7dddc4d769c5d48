/*
 * Thin wrappers over Universal Image Loader that show invitation images with avatar display
 * options, logging load failures instead of throwing them.
 */
package com.nd.module_im.group.invitation;

import android.util.Log;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public final class ImageLoaderUtils2 {

    public ImageLoaderUtils2() {
    }

    public static DisplayImageOptions getAvatarOptions(int defaultPhotoRes, boolean haveCacheInMemory) {

        // Delegates to the content-service avatar manager, passing false and the default photo
        // resource.
        return ContentServiceAvatarManager.getDisplayOptions(false, defaultPhotoRes);
    }

    public static void displayImage4(String url_path, ImageView imageView, ImageLoadingListener translucentBitmapListener) {

        try {
            // Uses the edit widget's default thumbnail resource as the default photo in the
            // options.
            DisplayImageOptions w_options = ImageLoaderUtils2.getAvatarOptions(R.drawable.editwidget_thumb_image_default, true);
            ImageLoaderUtils2.displayImage5(url_path, imageView, w_options, translucentBitmapListener);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TmImageLoaderUtils",e.toString());
        }
    }

    public static void displayImage5(String uri, ImageView imageView, DisplayImageOptions displayImageOptions, ImageLoadingListener imageLoadingListener) {

        try {
            // Any exception thrown by the loader is logged under the TmImageLoaderUtils tag and is
            // not rethrown.
            ImageLoader.getInstance().displayImage(uri, imageView, displayImageOptions, imageLoadingListener);
        } catch (Exception e) {
            Log.e("TmImageLoaderUtils","displayeImage error : "+e.toString());
        }
    }}
