package com.nd.android.flower.service;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file (a voice message) in the background; the listener hears the start, the
 * progress and the end on the main thread.
 */
public class FileDownloader {
    /** Hears a download. */
    public interface DownloadListener2 {
        void onStart();

        void onProgress(long current, long total);

        void onSuccess(String filePath);

        void onFail(String error);
    }

    private final DownloadListener2 listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public FileDownloader(DownloadListener2 listener) {
        this.listener = listener;
    }

    public void download(final String url, final File file) {
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() / 100 != 2) {
                        throw new java.io.IOException("HTTP " + connection.getResponseCode());
                    }
                    final long total = connection.getContentLength();
                    file.getParentFile().mkdirs();
                    InputStream in = connection.getInputStream();
                    OutputStream out = null;
                    try {
                        out = new FileOutputStream(file);
                        byte[] buffer = new byte[8192];
                        long current = 0;
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            current += n;
                            final long done = current;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onProgress(done, total);
                                }
                            });
                        }
                    } finally {
                        in.close();
                        if (out != null) {
                            out.close();
                        }
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(file.getAbsolutePath());
                        }
                    });
                } catch (final Exception e) {
                    file.delete();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFail(e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }
}
