package com.nd.sdp.im.editwidget.filetransmit;

import android.content.Context;

import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;
import com.nd.sdp.im.editwidget.filetransmit.data.DownloadProgress;

import rx.Observable;

/**
 * A file that comes down from the content service into a local folder under a name.
 */
public interface Downloadable {

    String getDownloadUrl();

    String getStoreFolder();

    String getStoreName();

    String getMD5();

    long getSize();

    Observable<CSSession> getDownloadSessionObservable();

    Observable<DownloadProgress> getDownloadObservable(Context pContext);
}
