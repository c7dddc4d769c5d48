/*
 * Turns each token request into a TransmitTokenRequest carrying the business type fixed at
 * construction, then posts it and returns the resulting TokenInfo.
 */
package com.nd.android.coresdk.common.transmit.request.normal;

import com.nd.android.coresdk.common.transmit.request.TransmitTokenRequest;
import com.nd.android.coresdk.common.transmit.request.normal.dao.GetTokenDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;

public class GetTokenImpl implements IGetToken {

    private String appId;
    private int bizType;

    public GetTokenImpl( String appId, int bizType) {
        this.appId = appId;
        this.bizType = bizType;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public TokenInfo getToken(TokenType type, String path, String id, String params) throws Exception {
        TransmitTokenRequest request = new TransmitTokenRequest() ;
        request.dentryId = id;
        request.params = params;
        request.path = path;
        // The enum constant's name replaces the "UPLOAD_NORMAL" default as the type sent.
        request.tokenType = type.name();
        request.biz = bizType;
        // Builds a new GetTokenDao from appId on each call; exceptions from post reach the caller.
        return new GetTokenDao(appId).post( request );
    }
}
