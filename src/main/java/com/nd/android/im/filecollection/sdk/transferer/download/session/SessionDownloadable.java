/*
 * A downloadable that supplies, as an observable, the session its downloader fetches before
 * starting the transfer.
 */
package com.nd.android.im.filecollection.sdk.transferer.download.session;

import com.nd.android.im.filecollection.sdk.transferer.download.BaseDownloadable;

import rx.Observable;

public interface SessionDownloadable extends BaseDownloadable {

    Observable<ICSSession> getDownloadSessionObservable() ;
}
