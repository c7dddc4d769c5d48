/*
 * Downloads a URL into a local file on a new thread and reports start, progress, success and
 * failure to an IProgressListener. startDownload checks its inputs and calls onStart on the
 * caller's thread. The worker streams the body into the file under a file lock and sends messages
 * to a Handler: 0x100 with the file path, 0x101 with error text, and 0x102 with sizes in a Bundle.
 * The no-argument Handler binds to the Looper of the thread that builds this object, and the other
 * callbacks run there, so construction needs a thread with a Looper.
 */
package com.nd.android.backpacksystem.helper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class ProgressDownload {
    IProgressListener listener;
    private boolean cancelled = false;

    public ProgressDownload(IProgressListener l) {
        this.listener = l;
    }

    public void startDownload(final String remoteFile, final File localFile) {
        // An empty URL or null file fails at once on the calling thread, and onStart is not
        // called.
        if (TextUtils.isEmpty(remoteFile) || localFile == null) {
            listener.onFail("null url or file");
            return;
        }
        listener.onStart();

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                downloadFile(remoteFile, localFile);
            }
        });
        t.start();
    }

    final private void downloadFile(String remoteFile, File localFile) {
        if (localFile == null || cancelled) {
            return;
        }
        StringBuilder errorLog = new StringBuilder();
        HttpURLConnection httpURLConnection = null;
        BufferedInputStream bin = null;
        FileOutputStream bout = null;
        try {
            // The old file is deleted and recreated so that no earlier bytes remain.
            if (localFile.exists()) {
                localFile.delete();
            }
            localFile.createNewFile();
            URL url = new URL(remoteFile);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            int readBytes = 0;
            byte buf[] = new byte[4096];
            bin = new BufferedInputStream(httpURLConnection.getInputStream(), 8192);

            // getContentLength gives -1 when the length is unknown, and the Content-Range fallback
            // gives 0 if that also fails. With no positive total, no progress messages are sent.
            long totalLength = httpURLConnection.getContentLength();
            if (totalLength <= 0) {
                // 尝试获取Content-Range 解析总大小
                totalLength = FileUtils.getContentLength(httpURLConnection);
            }
            long currentLength = 0;
            bout = new FileOutputStream(localFile.getPath());

            FileChannel channel = bout.getChannel();
            // tryLock returns null when another process holds the lock. An overlapping lock in
            // this process throws instead, which the generic catch reports as a failure.
            FileLock lock = channel.tryLock();
            // without a valid lock nothing is written and a failure is reported
            if (lock != null && lock.isValid()) {
                long lastNotifyProgress = 0;
                while ((readBytes = bin.read(buf)) > 0) {
                    if (cancelled) {
                        bout.close();
                        postFailure("network disconnected");
                        break;
                    }

                    bout.write(buf, 0, readBytes);
                    if (totalLength > 0) {
                        currentLength += readBytes;
                        // The shift multiplies by 16, so a progress message goes out once more
                        // than a sixteenth of the total has arrived since the last one. For
                        // example, with a total of 160000 that means every 10000 or more bytes,
                        // which caps it at about 16 messages.
                        if ((currentLength - lastNotifyProgress) << 4 > totalLength) {
                            lastNotifyProgress = currentLength;
                            Bundle data = new Bundle();
                            data.putLong("CUR_SIZE", currentLength);
                            data.putLong("TOTAL_SIZE", totalLength);
                            Message msg = handler.obtainMessage();
                            msg.what = 0x102;
                            msg.setData(data);
                            handler.sendMessage(msg);
                        }
                    }
                }

                lock.release();
                bout.close();
            } else {
                bout.close();
                postFailure("file is locked:" + localFile.getAbsolutePath());
                return;
            }

            // The success message carries the absolute path of the written file.
            Message msg = handler.obtainMessage();

            msg.obj = localFile.getAbsolutePath();
            msg.what = 0x100;
            handler.sendMessage(msg);

        } catch (FileNotFoundException fe) {
            errorLog.append("server file not found:").append(remoteFile);
            if (localFile.exists()) {
                localFile.delete();
            }
            postFailure(errorLog.toString());
        } catch (Exception e) {
            errorLog.append("Exception:").append(e.getMessage());
            if (localFile.exists()) {
                localFile.delete();
            }
            postFailure(errorLog.toString());
        } finally {
            // Runs on every path. A second close of an already closed output stream has no further
            // effect.
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            try {
                if (bout != null)
                    bout.close();
            } catch (Exception e) {
                debug(e.getMessage());
            }
            try {
                if (bin != null)
                    bin.close();
            } catch (Exception e) {
                debug(e.getMessage());
                // Closing the input stream can also post a failure message, with whatever text the
                // error log holds at that point.
                postFailure(errorLog.toString());
            }
        }

    }

    /**
     * Dispatches each message by its what code. With no listener, messages are dropped.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (listener != null) {
                switch (msg.what) {
                case 0x100:
                    listener.onSuccess((String) msg.obj);
                    break;
                case 0x101:
                    listener.onFail((String) msg.obj);
                    break;
                case 0x102:
                    long curSize = msg.getData().getLong("CUR_SIZE");
                    long totalFile = msg.getData().getLong("TOTAL_SIZE");
                    listener.onProgress(curSize, totalFile);
                    break;
                }
            }
        }
    };

    /**
     * Failure text always goes through the handler, so onFail runs on the handler's thread, except
     * for the input check in startDownload.
     */
    private void postFailure(String error) {
        Message msg = handler.obtainMessage();
        msg.obj = error;
        msg.what = 0x101;
        handler.sendMessage(msg);
    }

    /**
     * An empty hook that receives close-error text. Subclasses can override it to log.
     */
    protected void debug(String txt) {
    }

    /**
     * onStart runs on the thread that called startDownload. The other methods run on the handler's
     * thread, except the input-check onFail.
     */
    public interface IProgressListener {
        public void onFail(String error);

        public void onStart();

        public void onSuccess(String filepath);

        public void onProgress(long current, long total);
    }
}
