/*
 * Shows a local video's thumbnail as its icon by turning the file path into a media-store content
 * URI and handing it to Universal Image Loader, along with the caller's options and request
 * properties. loadAsync only calls load and returns null, and getDefaultIconByName returns 0. load
 * uses neither isLocalFile nor the mime argument.
 */
package com.nd.android.sdp.module_file_explorer.iconLoader.impl;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nd.android.sdp.module_file_explorer.iconLoader.IconLoader;
import com.nd.android.sdp.module_file_explorer.utils.FileExplorerUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import rx.Subscription;

public class VideoIconLoader implements IconLoader {
    public VideoIconLoader() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void load(Context ctx, boolean isLocalFile, String filePath, String mime, ImageView ivFileIcon, DisplayImageOptions displayImageOptions, HashMap<String, String> requestProertyHashMap) {
        // Cancelling first keeps an earlier request on a reused view from finishing later and
        // replacing this video's image.
        ImageLoader.getInstance().cancelDisplayTask(ivFileIcon);

        String uri = "";
        // 通过获取数据库id拼接成path获取视频第一针
        try {
            uri = "content://media/external/video/media/"+ FileExplorerUtil.getDbId(ctx, filePath, true);
        } catch (Exception ignored) {}
        // Only an empty uri skips the display, and then the view keeps whatever image it already
        // had.
        if (!TextUtils.isEmpty(uri)) {
            ImageLoader.getInstance().displayImage(uri, ivFileIcon, new DisplayImageOptions.Builder()
                    .cloneFrom(displayImageOptions).extraForDownloader(requestProertyHashMap).build());
        }
    }

    @Override
    public Subscription loadAsync(Context ctx, boolean isLocalFile, String filePath, String fileName, ImageView ivFileIcon, DisplayImageOptions displayImageOptions, HashMap<String, String> requestProertyHashMap) {
        load(ctx,isLocalFile,filePath,fileName,ivFileIcon,displayImageOptions,requestProertyHashMap);
        return null;
    }

    @Override
    public int getDefaultIconByName(Context pContext, String pMime) {
        return 0;
    }
}
