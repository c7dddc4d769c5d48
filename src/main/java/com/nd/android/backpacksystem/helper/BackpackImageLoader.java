/*
 * Displays backpack images stored on the content service. It turns a dentry ID and size into a
 * download URL, passes that URL through ImageUrlFactory, and hands the result to Universal Image
 * Loader. Display options are built once and shared, and a header map is passed with each request.
 */
package com.nd.android.backpacksystem.helper;

import android.content.Context;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.urlfactory.image.ImageUrlFactory;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.HashMap;

/**
 * 背包图片加载
 */
public final class BackpackImageLoader {

    /**
     * Built lazily by buildDisplayOptions and reused for the life of the process.
     */
    private static DisplayImageOptions displayOptions;

    public static void loadByDentryId(Context context, ImageView imageView, String dentryId, CsManager.CS_FILE_SIZE csFileSize) {

        String downCsUrlByRangeDen = CsManager.getDownCsUrlByRangeDen(dentryId, csFileSize);

        String url = buildImageUrl(downCsUrlByRangeDen);
        ImageLoader.getInstance().displayImage(url, imageView, buildDisplayOptions(context), null, getHttpHashMap());
    }

    public static void loadByDentryId(Context context, ImageView imageView, String dentryId) {
        // Uses the 160 size when the caller does not give one.
        loadByDentryId(context, imageView, dentryId, CsManager.CS_FILE_SIZE.SIZE_160);
    }

    private static DisplayImageOptions buildDisplayOptions(Context context) {
        // Only the first call builds the options, so the first caller's context fixes the cache
        // directory. The disk cache is capped at 1024 * 1024 * 64 = 64 MB, and one gift icon is
        // used while loading, on failure and for an empty URI.
        if (displayOptions == null) {
            displayOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .showImageOnLoading(R.drawable.bp_icon_gift_normal)
                    .showImageOnFail(R.drawable.bp_icon_gift_normal)
                    .showImageForEmptyUri(R.drawable.bp_icon_gift_normal)
                    .discCache(new TotalSizeLimitedDiscCache(StorageUtils.getIndividualCacheDirectory(context, "chat"), 1024 * 1024 * 64))
                    .build();
        }


        return displayOptions;
    }

    public static HashMap<String, String> getHttpHashMap() {
        // A new map is returned on each call, holding "range" mapped to an empty value; it is
        // passed to displayImage as the extra for the download.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("range", "");
        return hashMap;
    }

    private static String buildImageUrl(String srcUrl) {
        String imgUrl = "";
        try {
            // If ImageUrlFactory rejects the URL, the warning is logged and "" is returned, so the
            // loader shows the empty-URI placeholder.
            imgUrl = ImageUrlFactory.appendUpon(srcUrl).ext().url();
        } catch (IllegalArgumentException e) {
            Logger.w("BackpackImageLoader", e.getMessage());
        }

        return imgUrl;
    }
}
