package com.nd.android.weiboui.utils.common;

import android.graphics.BitmapFactory;
import android.webkit.MimeTypeMap;

/**
 * What kind of file a local attachment is.
 */
public final class FileUtils2 {

    private FileUtils2() {
    }

    /** The picture's type from its content ("png", "jpeg", "gif"...), or "" when it is no picture. */
    public static String getImageType(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        String mime = options.outMimeType;
        return mime != null && mime.startsWith("image/") ? mime.substring("image/".length()) : "";
    }

    /** The MIME type its extension names, or "application/octet-stream". */
    public static String getMimeType(String path) {
        String ext = path == null ? "" : MimeTypeMap.getFileExtensionFromUrl(path);
        String mime = ext.isEmpty() ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        return mime != null ? mime : "application/octet-stream";
    }
}
