package com.nd.sdp.ele.android.download.core.service.thread;

import android.content.Context;

import com.nd.sdp.ele.android.download.core.base.Constants;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.exception.DownloadException;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsResEmitter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a resource over HTTP into its local path, going on from the part already there when
 * the server serves ranges.
 */
public class ResEmitter extends AbsResEmitter {
    private static final int TIMEOUT = 20000;

    public ResEmitter(Context context, DownloadResource downloadResource) {
        super(context, downloadResource);
    }

    @Override
    public void download() throws Exception {
        File file = new File(mDownloadResource.getLocalPath());
        File dir = file.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        long have = file.isFile() ? file.length() : 0;
        HttpURLConnection connection = (HttpURLConnection) new URL(mDownloadResource.getUri()).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setInstanceFollowRedirects(true);
            connection.setRequestProperty("Accept-Encoding", "identity");
            if (have > 0) {
                connection.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = connection.getResponseCode();
            if (code == 416 && have > 0) {
                // the file is whole already
                finish(file, have);
                return;
            }
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " for " + mDownloadResource.getUri());
            }
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                have = 0;
            }
            long length = connection.getContentLengthLong();
            if (length >= 0) {
                mDownloadResource.setFileSize(have + length);
                if (dir != null && dir.getUsableSpace() < length) {
                    throw new DownloadException(Constants.EXCEPTION_NO_SPACE);
                }
            }
            mDownloadResource.setDownloadSize(have);
            mDownloadResource.setStatus(DownloadStatus.STATUS_DOWNLOADING);
            mDownloadResource.save();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file, have > 0);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (isCanceled()) {
                        mDownloadResource.save();
                        return;
                    }
                    out.write(buffer, 0, read);
                    have += read;
                    mDownloadResource.setDownloadSize(have);
                    onProgress();
                }
            } finally {
                out.close();
                in.close();
            }
            finish(file, have);
        } finally {
            connection.disconnect();
        }
    }

    /** Called when the whole file is here, before the resource counts as completed. */
    protected void onFetched(File file) throws Exception {
    }

    private void finish(File file, long size) throws Exception {
        onFetched(file);
        mDownloadResource.setDownloadSize(size);
        if (mDownloadResource.getFileSize() <= 0) {
            mDownloadResource.setFileSize(size);
        }
        mDownloadResource.setStatus(DownloadStatus.STATUS_COMPLETED);
        mDownloadResource.save();
        onCompleted();
    }
}
