package com.torsavio.smartbaseutils.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files of the module: its cache folders, whole files written and read as UTF-8 text.
 */
public class FileUtil {

    /** The folder of that name in the app's cache, made when missing. */
    public static File initDiskCacheDir(Context context, String uniqueName) {
        File cache = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        File dir = new File(cache.getPath() + File.separator + uniqueName);
        dir.mkdirs();
        return dir;
    }

    public static void write2File(File file, String content) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        }
    }

    public static String read2File(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
        }
        return new String(data, "UTF-8");
    }

    /** The file name of a local path: what follows the last separator. */
    public static String getFileName4Local(String localPath) {
        return localPath.substring(localPath.lastIndexOf(File.separatorChar) + 1);
    }
}
