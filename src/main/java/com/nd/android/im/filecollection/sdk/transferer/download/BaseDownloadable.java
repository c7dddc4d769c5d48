package com.nd.android.im.filecollection.sdk.transferer.download;

import rx.Observable;

/**
 * What a downloader fetches: its address, the folder and name it is kept under here, its size and
 * MD5, and the authorisation (T) that its download asks for.
 */
public interface BaseDownloadable<T> {
    String getDownloadUrl();

    String getStoreFolder();

    String getStoreName();

    long getSize();

    String getMd5();

    Observable<T> getDownloadAuthInfoObservable();
}
