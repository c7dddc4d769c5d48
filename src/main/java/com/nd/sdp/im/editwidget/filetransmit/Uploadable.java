package com.nd.sdp.im.editwidget.filetransmit;

import android.content.Context;

import com.nd.sdp.im.editwidget.filetransmit.data.CSSession;
import com.nd.sdp.im.editwidget.filetransmit.data.UploadProgress;

import rx.Observable;

/**
 * A file that goes up to the content service: where it lies, what the service knows of it
 * (dentry ID, MD5), with which scope and session.
 */
public interface Uploadable {

    String getStoreFolder();

    String getStoreName();

    String getDentryID();

    void setDentryID(String pDentryID);

    String getMD5();

    long getSize();

    int getScope();

    Observable<CSSession> getUploadSessionObservable();

    Observable<UploadProgress> getUploadObservable(Context pContext);

    /**
     * The content service's scope of a file: a public one needs no session to be read.
     */
    enum CSScope {
        Private(0), Public(1);

        private final int mValue;

        CSScope(int pValue) {
            mValue = pValue;
        }

        public int getValue() {
            return mValue;
        }
    }
}
