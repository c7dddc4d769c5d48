package com.nd.android.sdp.dm.processor;

import com.nd.android.sdp.dm.downloader.BaseDownloader;
import com.nd.android.sdp.dm.downloader.Downloader;
import com.nd.android.sdp.dm.exception.DownloadHttpException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

/**
 * Appends to what the file already holds: the download goes on from the file's length when the
 * server answers the range (206), and starts over when it sends the whole content (200).
 */
public class DefaultDataProcessor implements DataProcessor {

    @Override
    public boolean processData(String url, File path, Class<? extends Downloader> downloader, Map<String, String> header,
                               DataProcessorListener listener) throws Throwable {
        // one writer a file: a resumed download waits for the paused one to stop writing
        synchronized (path.getAbsolutePath().intern()) {
            long from = path.length();
            HttpURLConnection connection = (downloader == null ? BaseDownloader.class : downloader).newInstance()
                    .openConnection(url, from, header);
            try {
                int code = connection.getResponseCode();
                if (code >= HttpURLConnection.HTTP_BAD_REQUEST) {
                    throw new DownloadHttpException(code);
                }
                boolean resumed = code == HttpURLConnection.HTTP_PARTIAL;
                long current = resumed ? from : 0;
                long length = connection.getContentLength();
                long total = length < 0 ? -1 : current + length;
                path.getParentFile().mkdirs();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(path, resumed);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while (!listener.isCanceled() && (read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        current += read;
                        listener.onNotifyProgress(current, Math.max(total, 0));
                    }
                } finally {
                    out.close();
                    in.close();
                }
                if (listener.isCanceled()) {
                    return false;
                }
                if (total >= 0 && current != total) {
                    throw new IOException("the download ended at " + current + " of " + total + " bytes");
                }
                return true;
            } finally {
                connection.disconnect();
            }
        }
    }
}
