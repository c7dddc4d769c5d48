/*
 * Maps a Favorite to a local file, then opens or deletes that file. getPath builds the name from
 * the favorite's content title, mime and md5, or from its dentry id, and getBasePath picks the
 * directory, so openFile and deleteFile reach the same location for the same favorite. Failures in
 * either action are printed and swallowed.
 */
package com.nd.module_collections.sdk.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.nd.android.sdp.module_file_explorer.utils.FileUtil;
import com.nd.module_collections.sdk.bean.Favorite;

import java.io.File;
import java.io.IOException;

public class LocalFileUtil {
    private static final String PATH_UNDERLINE = "_";

    private LocalFileUtil() {

    }

    public static void deleteFile(Context context, Favorite favorite) {
        if (favorite != null) {
            try {
                File file = getPath(context, favorite);
                // The boolean result of delete is ignored, so a missing file goes unreported.
                file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static File getBasePath(Context context) throws IOException {
        File path;

        // The public Downloads directory is used only while external storage is mounted; otherwise
        // files go to a subdirectory named "_" under the app cache directory.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        } else {
            path = new File(context.getCacheDir(), PATH_UNDERLINE);
        }

        return path;
    }

    public static File getPath(Context context, Favorite favorite) throws IOException {
        File file;

        if (favorite != null && favorite.content != null) {
            String nameString = favorite.content.title;

            if (!TextUtils.isEmpty(nameString)) {
                // Long titles keep their last 30 characters, which preserves any trailing
                // extension; for example, a 40-character title loses its first 10.
                if (nameString.length() > 30) {
                    nameString = nameString.substring(nameString.length() - 30, nameString.length());
                }

                // The mime is added as an extension only when it is non-empty, shorter than 10
                // characters and not already the title's suffix: title "report" with mime "pdf"
                // gives "report.pdf", while "report.pdf" stays unchanged.
                if (!TextUtils.isEmpty(favorite.content.mime) && (favorite.content.mime.length() < 10) && !nameString.endsWith
                        ("." + favorite.content.mime)) {
                    file = new File(getBasePath(context), nameString + "." + favorite.content.mime);
                } else {
                    // A title containing "no_name" is replaced by the content md5, and no
                    // extension is added.
                    if (nameString.contains("no_name")) {
                        nameString = favorite.content.md5;
                    }
                    file = new File(getBasePath(context), nameString);
                }
            } else {
                file = new File(getBasePath(context), Favorite.getDentryIdString(favorite) + "." + favorite
                        .content.mime);
            }
        } else {
            file = new File(getBasePath(context), Favorite.getDentryIdString(favorite) + PATH_UNDERLINE + "no_name");
        }

        return file;
    }

    /**
     * 打开收藏文件
     *
     * @param context  上下文
     * @param favorite 收藏信息
     */
    public static void openFile(Context context, Favorite favorite) {

        if (favorite == null) {
            return;
        }

        try {
            FileUtil.openFile(context, getPath(context, favorite));
        } catch (ActivityNotFoundException anfe) {
            anfe.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
