/*
 * File-system helpers that report whether external storage is mounted and pick a base directory.
 * The base directory falls back from external storage to the app's internal files directory. A
 * further helper checks existence while tolerating empty paths, and another takes the bare name
 * from a path.
 */
package com.nd.module_bless_msg_plugin.sdk.utils;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;

public class FileUtil {

    private static final String TAG = "FileUtil";

    private FileUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static boolean isSdCardExist() {
        // Only MEDIA_MOUNTED counts, so storage mounted read-only reports MEDIA_MOUNTED_READ_ONLY
        // and is treated as absent.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getSdCardPath() {
        boolean isExist = isSdCardExist();
        String sdDir = "";
        if (isExist) {
            File siFilesDir = Environment.getExternalStorageDirectory();
            sdDir = siFilesDir.toString();
        } else {
            // Without mounted external storage, the app-private files directory from
            // AppContextUtils is returned instead.
            sdDir = AppContextUtils.getContext().getFilesDir().getAbsolutePath();
        }
        return sdDir;
    }

    /**
     * 判断输入文件的路径是否存在
     *
     * @param filePath 文件路径
     * @return 如果存在，返回：true；否则返回：false
     */
    public static boolean isFileExists(String filePath) {
        // Null or empty paths return false without touching the file system, and any exception
        // from the check is logged and also gives false.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                return file.exists();
            } catch (Exception e) {
                Log.e(TAG, "isFileExists: ", e);
                return false;
            }

        }
        return false;
    }


    public static final String getLastFileName(String fileName) {
        // Returns the text between the last "/" and the last "." (or the end if the name has no
        // "."), for example "a/b/c.png" gives "c".
        int start = fileName.lastIndexOf("/") + 1;
        int end = fileName.lastIndexOf(".");
        // When the last "." lies before the last "/", as in "a.b/c" (dot at 1, start at 4), end is
        // reset to the length so the result is "c". A null fileName throws NullPointerException.
        if (end < start) {
            end = fileName.length();
        }
        return fileName.substring(start, end);
    }
}
