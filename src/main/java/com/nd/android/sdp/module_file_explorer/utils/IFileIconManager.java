package com.nd.android.sdp.module_file_explorer.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;

/**
 * Picks a file's icon from its extension or mime type, and shows it (or the file's own
 * thumbnail) in a view.
 */
public interface IFileIconManager {
    int getIconByMime(Context pContext, String mime);

    int getIconByFileName(Context pContext, String pFileName);

    int getIconByExt(Context pContext, String pExtension);

    void setFileIcon(Context ctx, String uri, String mime, ImageView ivFileIcon);

    void setFileIcon(Context ctx, String uri, String mime, ImageView ivFileIcon, DisplayImageOptions displayImageOptions);

    void setFileIcon(Context ctx, String uri, String mime, ImageView ivFileIcon,
                     DisplayImageOptions displayImageOptions, HashMap<String, String> requestProertyHashMap);
}
