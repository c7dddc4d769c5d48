package com.nd.hy.android.lesson.core.player.reader.html5;

import com.nd.hy.android.lesson.core.player.FileCryptHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a downloaded HTML5 document (a zip, kept encrypted) into the folder beside it that is
 * named after it, and tells its callback the folder (ending with a slash) or the failure.
 */
public class DecompressThread extends Thread {

    public interface OnDecompressThreadCallback {
        void onComplete(String path, String destPath);

        void onError(String path, Exception e);
    }

    private final String mPath;
    private final OnDecompressThreadCallback mCallback;

    public DecompressThread(String path, OnDecompressThreadCallback callback) {
        mPath = path;
        mCallback = callback;
    }

    @Override
    public void run() {
        File source = new File(mPath);
        String name = source.getName();
        int dot = name.lastIndexOf('.');
        File dest = new File(source.getParentFile(), dot > 0 ? name.substring(0, dot) : name + "_files");
        try {
            FileCryptHelper.decode(mPath);
            unzip(source, dest);
            mCallback.onComplete(mPath, dest.getAbsolutePath() + File.separator);
        } catch (IOException e) {
            mCallback.onError(mPath, e);
        }
    }

    private static void unzip(File source, File dest) throws IOException {
        String root = dest.getCanonicalPath() + File.separator;
        ZipInputStream zip = new ZipInputStream(new FileInputStream(source));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(dest, entry.getName());
                if (!file.getCanonicalPath().startsWith(root)) {
                    throw new IOException("entry outside the folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    int read;
                    while ((read = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            zip.close();
        }
    }
}
