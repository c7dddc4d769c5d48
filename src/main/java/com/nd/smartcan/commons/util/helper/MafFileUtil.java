package com.nd.smartcan.commons.util.helper;

import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Temporary files of the SDK, under the app's cache folder.
 */
public final class MafFileUtil {

    private static final String TEMP_DIR = "maf_temp";
    private static final String IMAGE_CACHE_FOLDER = "cacheImage";

    private MafFileUtil() {
    }

    public static File getTempDir() {
        File dir = new File(AppContextUtils.getContext().getCacheDir(), TEMP_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Writes the stream to a new file of the extension in the temp folder; null when it fails. */
    public static File fileInputNewGenerateFile(InputStream in, String extension) {
        File file = new File(getTempDir(), UUID.randomUUID().toString() + "." + extension);
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
            return file;
        } catch (IOException e) {
            file.delete();
            return null;
        }
    }

    /** Where the scaled copy of the photo is kept in the image cache (one name per source). */
    public static String getCachePhotoPath(String photoPath) {
        String name = new File(photoPath).getName();
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot);
        return getTempDir().getAbsolutePath() + File.separator + IMAGE_CACHE_FOLDER + File.separator
                + com.nd.smartcan.commons.util.security.MD5.getMD5(photoPath) + ext;
    }
}
