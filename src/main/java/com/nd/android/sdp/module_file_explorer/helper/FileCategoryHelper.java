package com.nd.android.sdp.module_file_explorer.helper;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * The kind of a file, from its name's extension or its mime type (or an extension given as the
 * mime type).
 */
public final class FileCategoryHelper {

    public enum FileCategory {
        Music, Video, Picture, Doc, Apk, Other
    }

    private static final String APK_MIME = "application/vnd.android.package-archive";

    private FileCategoryHelper() {
    }

    public static FileCategory getCategoryFromPath(String pPath) {
        int dot = pPath.lastIndexOf('.');
        if (dot < 0 || dot == pPath.length() - 1) {
            return FileCategory.Other;
        }
        String ext = pPath.substring(dot + 1).toLowerCase(Locale.US);
        return getCategoryFromMime(MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext));
    }

    public static FileCategory getCategoryFromMime(String pMime) {
        if (TextUtils.isEmpty(pMime)) {
            return FileCategory.Other;
        }
        if (!pMime.contains("/")) {
            return getCategoryFromPath("." + pMime);
        }
        String mime = pMime.toLowerCase(Locale.US);
        if (mime.startsWith("image/")) {
            return FileCategory.Picture;
        } else if (mime.startsWith("video/")) {
            return FileCategory.Video;
        } else if (mime.startsWith("audio/")) {
            return FileCategory.Music;
        } else if (APK_MIME.equals(mime)) {
            return FileCategory.Apk;
        } else if (mime.startsWith("text/") || mime.startsWith("application/")) {
            return FileCategory.Doc;
        }
        return FileCategory.Other;
    }
}
