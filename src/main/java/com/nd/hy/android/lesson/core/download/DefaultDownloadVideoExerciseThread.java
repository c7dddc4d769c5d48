/*
 * Finishes a video-exercise download without fetching anything: the resource is marked completed
 * with a file size of 1, saved, and then reported complete.
 */
package com.nd.hy.android.lesson.core.download;

import android.content.Context;

import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.service.thread.base.AbsResEmitter;
import com.nd.sdp.imapp.fix.Hack;

public class DefaultDownloadVideoExerciseThread extends AbsResEmitter {
    public DefaultDownloadVideoExerciseThread(Context context, DownloadResource downloadResource) {
        super(context, downloadResource);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void download() throws Exception {
        // Status and size are saved before onCompleted runs, so anything that reads the stored
        // resource from that callback already sees it completed.
        mDownloadResource.setFileSize(1);
        mDownloadResource.setStatus(DownloadStatus.STATUS_COMPLETED);
        mDownloadResource.save();
        onCompleted();
    }
}
