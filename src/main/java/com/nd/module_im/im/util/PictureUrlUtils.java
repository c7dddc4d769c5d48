/*
 * Chooses the URI that the image loader should use for a picture or video message. Every method
 * first checks for an existing local file and wraps its path in the loader's file scheme.
 * Otherwise it builds a remote URL through IMStringUtils at a size from IMConst. GIF and video
 * names, detected by PictureKeyTableOperator, change which URL or size is used.
 */
package com.nd.module_im.im.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.module_im.IMConst;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;
import nd.sdp.android.im.sdk.im.file.IPictureFile;

public final class PictureUrlUtils {

    /**
     * 获取图片大图的url
     * <p>优先级如下：
     * <br/>1. 本地路径
     * <br/>2. gif 优先返回有动画的url
     * <br/>3. 返回默认尺寸的大图url（视频不指定尺寸）
     *
     * @param pictureKeyMessage 图片key消息
     * @return 图片的url
     */
    @NonNull
    public static String getDisplayUrl(@NonNull PictureKeyMessage pictureKeyMessage) {
        // For videos the displayed image is the thumbnail, so both the local path and the remote
        // URL switch to the thumb fields.
        boolean isVideo = PictureKeyTableOperator.isVideo(pictureKeyMessage.getName());
        String path = isVideo ? pictureKeyMessage.getThumbPath() : pictureKeyMessage.getPath();
        String url = isVideo ? pictureKeyMessage.getThumb() : pictureKeyMessage.getUrl();

        // The file must exist, not just be recorded, so a deleted cached file falls through to the
        // remote URL.
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return ImageDownloader.Scheme.FILE.wrap(path);
        }

        if (PictureKeyTableOperator.isGif(pictureKeyMessage.getName())) {
            // GIFs use the URL form without the extension parameter so the animated original is
            // loaded rather than a static conversion.
            return IMStringUtils.getFullImageUrlWithoutExt(url, IMConst.DEFAULT_BIG_SIZE);
        }

        // Size 0 requests the video thumbnail without a size; other pictures use the default big
        // size.
        int bigSize = isVideo ? 0 : IMConst.DEFAULT_BIG_SIZE;
        return IMStringUtils.getFullImageUrl(url, bigSize);
    }

    /**
     * 获取图片url
     * <p>优先级如下：
     * <br/>1. 本地路径
     * <br/>2. 返回图片url
     *
     * @param pictureKeyMessage 图片key消息
     * @return 图片的url
     */
    public static String getPictureUrl(@NonNull PictureKeyMessage pictureKeyMessage) {
        String path = pictureKeyMessage.getPath();
        String url = "";
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            //如果本地有文件，返回文件路径
            url = ImageDownloader.Scheme.FILE.wrap(path);
        } else {
            // Size 0 asks for the picture without a size suffix.
            url = IMStringUtils.getFullImageUrl(pictureKeyMessage.getUrl(), 0);
        }
        // Never returns null, so callers can compare or concatenate the result without a check.
        return url == null ? "" : url;
    }

    /**
     * 获取图片缩略图url
     * <p>优先级如下：
     * <br/>1. 本地路径
     * <br/>2. 返回缩略图url，gif 追加 webp 扩展参数
     *
     * @param pictureKeyMessage 图片key消息
     * @return 图片的url
     */
    @NonNull
    public static String getThumbUrl(@NonNull PictureKeyMessage pictureKeyMessage) {
        String path = "";

        // Videos use the local thumbnail path; a video's own file would not decode as an image.
        if (PictureKeyTableOperator.isVideo(pictureKeyMessage.getName())) {
            path = pictureKeyMessage.getThumbPath();
        } else {
            path = pictureKeyMessage.getPath();
        }

        String url = "";
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            //如果本地有文件，返回文件路径
            url = ImageDownloader.Scheme.FILE.wrap(path);
        } else {
            url = IMStringUtils.getFullImageUrl(pictureKeyMessage.getThumb(), IMConst.DEFAULT_THUMB_SIZE);
            // GIF thumbnails get "&ext=webp" appended, which assumes the built URL already has a
            // query string; "asset" URLs and empty results are left unchanged.
            if (!TextUtils.isEmpty(url) && PictureKeyTableOperator.isGif(pictureKeyMessage.getName()) && !url.startsWith("asset")) {
                url += "&ext=webp";
            }
        }
        return url;
    }

    /**
     * 获取图片缩略图的url
     *
     * @param file 图片文件
     * @return 图片的url
     */
    @NonNull
    public static String getPictureFileThumbUrl(@NonNull IPictureFile file) {
        String path = file.getPath();

        String url = "";
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            //如果本地有文件，返回文件路径
            url = ImageDownloader.Scheme.FILE.wrap(path);
        } else {
            url = IMStringUtils.getFullImageUrl(file.getUrl(), IMConst.DEFAULT_THUMB_SIZE);
            // Same GIF rule as getThumbUrl, but the GIF check uses the file's name and the base
            // URL is the file's main URL rather than a separate thumbnail URL.
            if (!TextUtils.isEmpty(url) && PictureKeyTableOperator.isGif(file.getName())
                    && !url.startsWith("asset")) {
                url += "&ext=webp";
            }
        }
        return url;
    }

    /**
     * 获取图片的url
     *
     * @param file 图片文件
     * @return 图片的url
     */
    @NonNull
    public static String getPictureFileDisplayUrl(@NonNull IPictureFile file) {
        // Unlike getDisplayUrl there is no video branch; every file is treated as a picture at the
        // default big size.
        String path = file.getPath();
        String url = file.getUrl();
        if (!TextUtils.isEmpty(path) && new File(path).exists()) {
            return ImageDownloader.Scheme.FILE.wrap(path);
        }
        if (PictureKeyTableOperator.isGif(file.getName())) {
            return IMStringUtils.getFullImageUrlWithoutExt(url, IMConst.DEFAULT_BIG_SIZE);
        }
        return IMStringUtils.getFullImageUrl(url, IMConst.DEFAULT_BIG_SIZE);
    }
}
