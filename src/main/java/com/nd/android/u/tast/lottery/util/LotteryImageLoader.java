/*
 * Static helpers that load lottery images into ImageViews. load turns a content-service dentry id
 * and a size into a download URL and runs it through the image URL factory. It then hands the URL
 * to the shared image loader, together with one lazily built options object and a map holding a
 * "range" header. loadDefault fixes the size at 160. Avatars go through a separate avatar loader,
 * keyed by user id. ImageSize lists pixel sizes whose text form is the bare number.
 */
package com.nd.android.u.tast.lottery.util;

import android.content.Context;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.sdp.android.common.urlfactory.image.ImageUrlFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.util.HashMap;

/**
 * 图片加载类
 */
public final class LotteryImageLoader {

    public static void load(Context context, ImageView imageView, String dentryId, CsManager.CS_FILE_SIZE fileSize) {
        String url = buildUrl(CsManager.getDownCsUrlByRangeDen(dentryId, fileSize));
        // No loading listener is passed; the header map from buildRangeHeaders travels with the
        // request.
        ImageLoader.getInstance().displayImage(url, imageView, buildOptions(context), null, buildRangeHeaders());
    }


    public static void loadDefault(Context context, ImageView imageView, String dentryId) {
        load(context, imageView, dentryId, CsManager.CS_FILE_SIZE.SIZE_160);
    }


    public static void loadAvatar(Context context, ImageView imageView, long uid) {
        // The avatar size comes from the content service's 120 size constant, not from ImageSize.
        NDAvatarLoader.with(context).uid(uid).forceSize(CsManager.CS_FILE_SIZE.SIZE_120.getSize()).into(imageView);
    }

    /**
     * Built on first use with the first Context passed, then reused for every later load.
     */
    private static DisplayImageOptions displayOptions;

    private static DisplayImageOptions buildOptions(Context context) {
        if (displayOptions == null) {
            // The loading, failure and empty-URI states all show the default prize photo. The disk
            // cache in the "chat" cache directory is capped at 64 MiB.
            displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(R.drawable.lot_default_prize_photo).showImageOnFail(R.drawable.lot_default_prize_photo)
                    .showImageForEmptyUri(R.drawable.lot_default_prize_photo).discCache(new TotalSizeLimitedDiscCache(StorageUtils.getIndividualCacheDirectory(context, "chat"), 1024 * 1024 * 64))
                    .build();
        }
        return displayOptions;
    }

    public static HashMap<String, String> buildRangeHeaders() {
        // A new map on each call, so no load can alter the headers used by another.
        HashMap<String, String> httpHashMap = new HashMap<>();
        httpHashMap.put("range", "");
        return httpHashMap;
    }

    private static String buildUrl(String pUrl) {
        String url;
        try {
            // If the URL factory rejects the URL, the error is logged and an empty URL is
            // returned. The loader then gets an empty URI, for which the options set the default
            // photo.
            url = ImageUrlFactory.appendUpon(pUrl).ext().url();
        } catch (IllegalArgumentException e) {
            Logger.w("LotteryImageLoader", e.getMessage());
            url = "";
        }
        return url;
    }

    /**
     * soc 文件尺寸
     */
    public static enum ImageSize {
        /**
         * 80尺寸的图片
         */
        SIZE_80(80),
        /**
         * 120尺寸的图片
         */
        SIZE_120(120),
        /**
         * 160尺寸的图片
         */
        SIZE_160(160),
        /**
         * 240尺寸的图片
         */
        SIZE_240(240),
        /**
         * 320尺寸的图片
         */
        SIZE_320(320),
        /**
         * 480尺寸的图片
         */
        SIZE_480(480),
        /**
         * 640尺寸的图片
         */
        SIZE_640(640),
        /**
         * 960尺寸的图片
         */
        SIZE_960(960);

        private int value;

        ImageSize(int size) {
            value = size;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String toString() {
            // The text form is just the number, so SIZE_240 prints as "240".
            return String.valueOf(value);
        }

        public int getValue() {
            return value;
        }
    }
}
