package com.nd.sdp.android.common.ui.gallery.page.video.loader;

import android.net.Uri;

import java.io.File;

/**
 * A file to download: its uri, the file that takes the bytes, and the file it becomes when done.
 */
public class DownloadResource {

    private final Uri mUri;
    private final File mTempFile;
    private final File mTargetFile;

    public DownloadResource(Uri uri, File tempFile, File targetFile) {
        mUri = uri;
        mTempFile = tempFile;
        mTargetFile = targetFile;
    }

    public Uri getUri() {
        return mUri;
    }

    public File getTempFile() {
        return mTempFile;
    }

    public File getTargetFile() {
        return mTargetFile;
    }
}
