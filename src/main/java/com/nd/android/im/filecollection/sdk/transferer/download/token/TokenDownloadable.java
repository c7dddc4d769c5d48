/*
 * A downloadable whose auth info is typed as IDownloadAuthInfo and which supplies token
 * information through an observable rather than a session.
 */
package com.nd.android.im.filecollection.sdk.transferer.download.token;

import com.nd.android.im.filecollection.sdk.transferer.download.BaseDownloadable;
import com.nd.android.im.filecollection.sdk.transferer.download.common.IDownloadAuthInfo;
import com.nd.smartcan.content.base.authorize.TokenInfo;

import rx.Observable;

public interface TokenDownloadable extends BaseDownloadable<IDownloadAuthInfo> {

    Observable<TokenInfo> getDownloadTokenObservable() ;
}
