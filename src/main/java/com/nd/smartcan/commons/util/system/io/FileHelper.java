package com.nd.smartcan.commons.util.system.io;

import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * File helpers: write text, delete and copy folders.
 */
public final class FileHelper {

    private static final String TAG = "FileHelper";

    private FileHelper() {
    }

    /** Writes (or appends) the text to the file, making its folder; false when it fails. */
    public static boolean writeToFile(String path, String text, boolean append) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try {
            OutputStream out = new FileOutputStream(file, append);
            try {
                out.write(text.getBytes(Charset.forName("UTF-8")));
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            Logger.w(TAG, "writeToFile " + path + ": " + e.getMessage());
            return false;
        }
    }

    /** Deletes what the folder holds, and the folder itself when deleteSelf. */
    public static void deleteDir(File dir, boolean deleteSelf) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child, true);
                } else {
                    child.delete();
                }
            }
        }
        if (deleteSelf) {
            dir.delete();
        }
    }

    /** Copies the folder's content into the target folder; false when something fails. */
    public static boolean copyFolder(String srcPath, String targetPath) {
        File src = new File(srcPath);
        File target = new File(targetPath);
        if (!src.isDirectory()) {
            return false;
        }
        target.mkdirs();
        File[] children = src.listFiles();
        if (children == null) {
            return true;
        }
        boolean ok = true;
        for (File child : children) {
            File to = new File(target, child.getName());
            if (child.isDirectory()) {
                ok &= copyFolder(child.getAbsolutePath(), to.getAbsolutePath());
            } else {
                ok &= copyFile(child, to);
            }
        }
        return ok;
    }

    static boolean copyFile(File from, File to) {
        try {
            InputStream in = new FileInputStream(from);
            try {
                OutputStream out = new FileOutputStream(to);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return true;
        } catch (IOException e) {
            Logger.w(TAG, "copy " + from + ": " + e.getMessage());
            return false;
        }
    }
}
