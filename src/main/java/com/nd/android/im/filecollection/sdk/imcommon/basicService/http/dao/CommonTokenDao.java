/*
 * Requests an access token for collection files: the resource URI already ends in
 * "/tenants/{tenantID}/files/actions/authorize", and getToken posts the given TokenRequest there,
 * returning the reply parsed as TokenInfo.
 */
package com.nd.android.im.filecollection.sdk.imcommon.basicService.http.dao;

import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean.TokenRequest;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.frame.exception.DaoException;

public class CommonTokenDao extends BaseCollectionDao<TokenInfo> {
    public CommonTokenDao(long pTenantID, String pBaseUrl) {
        super(pTenantID, pBaseUrl);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return super.getResourceUri() + "/tenants/" + mTenantID + "/files/actions/authorize";
    }

    public TokenInfo getToken(TokenRequest pTokenRequest) throws DaoException {
        // The full endpoint comes from getResourceUri, so no path is appended here; failures reach
        // the caller as DaoException.
        TokenInfo tokenInfo = post(getResourceUri(), pTokenRequest, null,
                TokenInfo.class);
        return tokenInfo;
    }
}
