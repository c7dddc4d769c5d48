package com.nd.android.sdp.module_file_explorer.iconLoader;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;

import rx.Subscription;

/**
 * Loads a file's icon into an ImageView, either on the calling thread or through an Rx
 * Subscription.
 */
public interface IconLoader {
    /**
     * 同步显示图标
     * @param ctx
     * @param isLocalFile
     * @param filePath
     * @param mime
     * @param ivFileIcon
     * @param displayImageOptions
     * @param requestProertyHashMap
     */
     void load(Context ctx, boolean isLocalFile, String filePath, String mime, ImageView ivFileIcon,
              DisplayImageOptions displayImageOptions, HashMap<String, String> requestProertyHashMap);

    /**
     * 异步显示图标
     * @param ctx
     * @param isLocalFile
     * @param filePath
     * @param mime
     * @param ivFileIcon
     * @param displayImageOptions
     * @param requestProertyHashMap
     */
    Subscription loadAsync(Context ctx, boolean isLocalFile, String filePath, String mime,
                            ImageView ivFileIcon, DisplayImageOptions displayImageOptions, HashMap<String, String> requestProertyHashMap);

    /**
     * 获取该文件类型的默认图标
     * @param pContext
     * @param pMime
     */
    int getDefaultIconByName(Context pContext, String pMime);
}
