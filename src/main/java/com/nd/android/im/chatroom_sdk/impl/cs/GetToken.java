/*
 * Gets an upload token by copying the path, dentry id, params and token type into a
 * GetTokenRequest and posting it through GetUploadTokenDao.
 */
package com.nd.android.im.chatroom_sdk.impl.cs;

import com.nd.android.im.chatroom_sdk.dao.cs.GetUploadTokenDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.frame.exception.DaoException;

public class GetToken implements IGetToken {

    public GetToken() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public TokenInfo getToken(TokenType tokenType, String path, String dentryId, String params) throws DaoException {
        GetTokenRequest request = new GetTokenRequest();
        request.dentryId = dentryId;
        request.params = params;
        request.path = path;
        // The token type is sent as the enum constant's name.
        request.tokenType = tokenType.name();
        TokenInfo info = null;
        try {
            // A failed request is logged and passed on to the caller.
            info = new GetUploadTokenDao().post(request);
        } catch (DaoException e) {
            e.printStackTrace();
            throw e;
        }

        // Returns the token info from the post as it came back.
        return info;
    }

}
