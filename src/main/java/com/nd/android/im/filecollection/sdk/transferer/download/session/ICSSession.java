/*
 * Download auth info carrying a path, role, expiry and the session string that downloaders send as
 * a URL parameter.
 */
package com.nd.android.im.filecollection.sdk.transferer.download.session;

import com.nd.android.im.filecollection.sdk.transferer.download.common.IDownloadAuthInfo;

public interface ICSSession extends IDownloadAuthInfo {

    String getPath() ;

    String getRole() ;

    String getSession() ;

    long getExpires() ;
}
