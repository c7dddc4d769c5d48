/*
 * Fetches content-service tokens for one tenant. Each getToken call copies its arguments into a
 * TokenRequest and sends it through a new CommonTokenDao, which is built from the tenant ID and
 * the base URL the subclass supplies. Any exception from the DAO passes straight to the caller.
 */
package com.nd.android.im.filecollection.sdk.imcommon.domainModel;

import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.bean.TokenRequest;
import com.nd.android.im.filecollection.sdk.imcommon.basicService.http.dao.CommonTokenDao;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;

/**
 * Token请求器
 */
public abstract class CommonTokenTaker implements IGetToken{
    protected long mTenantID = 0;

    public CommonTokenTaker(long pTenantID){
        mTenantID = pTenantID;
    }

    @Override
    public TokenInfo getToken(TokenType type, String path, String dentryId, String params) throws Exception {
        TokenRequest req = new TokenRequest();

        req.mDentryID = dentryId;
        req.mParams = params;
        req.mPath = path;
        // The enum constant's name is sent as the token type string.
        req.mTokenType = type.name();

        CommonTokenDao dao = new CommonTokenDao(mTenantID, getBaseUrl());
        return dao.getToken(req);
    }

    protected abstract String getBaseUrl();
}
