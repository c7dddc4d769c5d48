package com.nd.android.sdp.module_file_explorer.helper;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The kind of a file (picture, video, music, app, document, archive), told by its extension or its
 * mime type.
 */
public final class FileCategoryHelper {
    public enum FileCategory {
        Music, Video, Picture, Doc, Zip, Apk, Other
    }

    private static final Map<String, FileCategory> BY_EXT = new HashMap<>();

    static {
        put(FileCategory.Picture, "jpg", "jpeg", "png", "gif", "bmp", "webp");
        put(FileCategory.Video, "mp4", "3gp", "avi", "mkv", "mov", "wmv", "rmvb", "flv");
        put(FileCategory.Music, "mp3", "wav", "aac", "amr", "ogg", "flac", "m4a", "wma");
        put(FileCategory.Apk, "apk");
        put(FileCategory.Doc, "txt", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf");
        put(FileCategory.Zip, "zip", "rar", "7z", "tar", "gz");
    }

    private FileCategoryHelper() {
    }

    private static void put(FileCategory category, String... exts) {
        for (String ext : exts) {
            BY_EXT.put(ext, category);
        }
    }

    /** The kind of the file at the path (or of the name), by its extension. */
    public static FileCategory getCategoryFromPath(String path) {
        if (TextUtils.isEmpty(path) || path.lastIndexOf('.') < 0) {
            return FileCategory.Other;
        }
        return byExt(path.substring(path.lastIndexOf('.') + 1));
    }

    /**
     * The kind of a mime type ("image/png"), or of an extension where one is given in its place.
     */
    public static FileCategory getCategoryFromMime(String mime) {
        if (TextUtils.isEmpty(mime)) {
            return FileCategory.Other;
        }
        String lower = mime.toLowerCase(Locale.US);
        int slash = lower.indexOf('/');
        if (slash < 0) {
            return byExt(lower.startsWith(".") ? lower.substring(1) : lower);
        }
        if (lower.startsWith("image/")) {
            return FileCategory.Picture;
        } else if (lower.startsWith("video/")) {
            return FileCategory.Video;
        } else if (lower.startsWith("audio/")) {
            return FileCategory.Music;
        } else if (lower.equals("application/vnd.android.package-archive")) {
            return FileCategory.Apk;
        } else if (lower.startsWith("text/")) {
            return FileCategory.Doc;
        }
        return byExt(lower.substring(slash + 1));
    }

    private static FileCategory byExt(String ext) {
        FileCategory category = BY_EXT.get(ext.toLowerCase(Locale.US));
        return category == null ? FileCategory.Other : category;
    }
}
