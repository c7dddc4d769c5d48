/*
 * Shows an image file itself as its icon through Universal Image Loader, with the caller's display
 * options plus the request-property map handed to the downloader as its extra. load cancels any
 * pending display on the view, builds a URI and starts the display. loadAsync only calls load and
 * returns null, and getDefaultIconByName returns 0.
 */
package com.nd.android.sdp.module_file_explorer.iconLoader.impl;

import android.content.Context;
import android.widget.ImageView;

import com.nd.android.sdp.module_file_explorer.iconLoader.IconLoader;
import com.nd.sdp.android.common.urlfactory.image.ImageUrlFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.HashMap;

import rx.Subscription;

public class ImageIconLoader implements IconLoader {
    public ImageIconLoader() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void load(Context ctx, boolean isLocalFile, String filePath, String mime, ImageView ivFileIcon, DisplayImageOptions displayImageOptions, HashMap<String, String> requestProertyHashMap) {
        // Cancelling first keeps an earlier request on a reused view from finishing after this one
        // and overwriting its image.
        ImageLoader.getInstance().cancelDisplayTask(ivFileIcon);

        String newPath;
        if(isLocalFile && ImageDownloader.Scheme.ofUri(filePath) != ImageDownloader.Scheme.FILE) {
            newPath = ImageDownloader.Scheme.FILE.wrap(filePath);
        } else {
            newPath = ImageUrlFactory.appendUpon(filePath).ext().url();
        }
        // cloneFrom copies the caller's options into a new builder, so the extra map is added
        // without changing the options that were passed in.
        ImageLoader.getInstance().displayImage(newPath, ivFileIcon, new DisplayImageOptions.Builder()
                    .cloneFrom(displayImageOptions).extraForDownloader(requestProertyHashMap).build());
    }

    @Override
    public Subscription loadAsync(Context ctx, boolean isLocalFile, String filePath, String mime, ImageView ivFileIcon, DisplayImageOptions displayImageOptions, HashMap<String, String> requestProertyHashMap) {
        load(ctx,isLocalFile,filePath,mime,ivFileIcon,displayImageOptions,requestProertyHashMap);
        return null;
    }

    @Override
    public int getDefaultIconByName(Context pContext, String pMime) {
        return 0;
    }
}
