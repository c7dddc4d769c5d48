package com.nd.android.sdp.module_file_explorer.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;

/**
 * The icon of a file: a drawable by mime type, file name or extension, or shown in an ImageView
 * (a picture's, a video's or an app's own image where it can be loaded).
 */
public interface IFileIconManager {

    int getIconByMime(Context pContext, String mime);

    int getIconByFileName(Context pContext, String pFileName);

    int getIconByExt(Context pContext, String pExtensionFromMimeType);

    void setFileIcon(Context ctx, String uri, String mime, ImageView ivFileIcon);

    void setFileIcon(Context ctx, String uri, String mime, ImageView ivFileIcon, DisplayImageOptions displayImageOptions);

    void setFileIcon(Context ctx, String uri, String mime, ImageView ivFileIcon,
                     DisplayImageOptions displayImageOptions, HashMap<String, String> requestProertyHashMap);
}
