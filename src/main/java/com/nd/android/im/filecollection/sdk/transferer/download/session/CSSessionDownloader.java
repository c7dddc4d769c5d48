/*
 * Reuses CommonDownloader's download flow with an ICSSession as auth info, adding only its session
 * string as the "session" URL parameter.
 */
package com.nd.android.im.filecollection.sdk.transferer.download.session;

import com.nd.android.im.filecollection.sdk.transferer.download.common.CommonDownloader;
import com.nd.android.sdp.dm.options.DownloadOptionsBuilder;

public class CSSessionDownloader extends CommonDownloader<ICSSession> {

    @Override
    protected void buildUrlParam(DownloadOptionsBuilder pBuilder, ICSSession pAuthInfo) {
        pBuilder.urlParam("session", pAuthInfo.getSession());
    }
}
