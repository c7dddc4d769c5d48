package com.nd.android.im.filecollection.sdk.transferer.download.common;

import com.nd.android.sdp.dm.options.DownloadOptionsBuilder;
import com.nd.smartcan.content.base.authorize.TokenInfo;

/**
 * Downloads a content service file with a download token: its token, policy and date go with the
 * address, as the content service's own token addresses carry them.
 */
public class CSTokenDownloader extends CommonDownloader<TokenInfo> {
    @Override
    protected void buildUrlParam(DownloadOptionsBuilder pBuilder, TokenInfo pAuthInfo) {
        pBuilder.urlParam("token", pAuthInfo.token);
        pBuilder.urlParam("policy", pAuthInfo.policy);
        pBuilder.urlParam("date", pAuthInfo.dateTime);
    }
}
