package com.nd.android.sdp.module_file_explorer.helper;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * A file's kind (picture, video, installable package, other), from its path's extension or
 * from its mime type (which callers may also give as a bare extension).
 */
public final class FileCategoryHelper {

    public enum FileCategory {
        Picture, Video, Apk, Other
    }

    private FileCategoryHelper() {
    }

    public static FileCategory getCategoryFromPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return FileCategory.Other;
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot < path.lastIndexOf('/')) {
            return FileCategory.Other;
        }
        return getCategoryFromMime(path.substring(dot + 1));
    }

    public static FileCategory getCategoryFromMime(String mime) {
        if (TextUtils.isEmpty(mime)) {
            return FileCategory.Other;
        }
        String type = mime.toLowerCase(Locale.US);
        if (!type.contains("/")) {
            if ("apk".equals(type)) {
                return FileCategory.Apk;
            }
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(type);
            if (type == null) {
                return FileCategory.Other;
            }
        }
        if (type.startsWith("image/")) {
            return FileCategory.Picture;
        } else if (type.startsWith("video/")) {
            return FileCategory.Video;
        } else if ("application/vnd.android.package-archive".equals(type)) {
            return FileCategory.Apk;
        }
        return FileCategory.Other;
    }
}
