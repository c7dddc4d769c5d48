package com.nd.android.sdp.module_file_explorer.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.HashMap;

/**
 * Gives a file's icon: a drawable by its mime type, name or extension, or the file's own picture
 * (a thumbnail of a picture or video, an app's icon) set on an image view.
 */
public interface IFileIconManager {
    int getIconByMime(Context context, String mime);

    int getIconByFileName(Context context, String fileName);

    int getIconByExt(Context context, String ext);

    void setFileIcon(Context ctx, String uri, String mime, ImageView ivFileIcon);

    void setFileIcon(Context ctx, String uri, String mime, ImageView ivFileIcon, DisplayImageOptions displayImageOptions);

    void setFileIcon(Context ctx, String uri, String mime, ImageView ivFileIcon,
                     DisplayImageOptions displayImageOptions, HashMap<String, String> requestProertyHashMap);
}
