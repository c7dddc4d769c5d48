package com.nd.sdp.ele.android.download.core.service.thread.base;

import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;

import java.io.File;

/**
 * Removes a deleted task's resource from the storage: by default its local file.
 */
public abstract class AbsDelResAction {
    protected final DownloadResource mDownloadResource;

    public AbsDelResAction(DownloadResource downloadResource) {
        mDownloadResource = downloadResource;
    }

    public void delete() {
        String localPath = mDownloadResource.getLocalPath();
        if (localPath != null) {
            new File(localPath).delete();
        }
    }
}
