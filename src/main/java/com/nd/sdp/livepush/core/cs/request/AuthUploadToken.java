/*
 * Supplies upload credentials to the content service's authorize layer through IGetToken. The
 * response given to the constructor answers the service-name and remote-path queries. Each
 * getToken call instead builds a fresh GetAuthUploadRequest, posts it through a new
 * GetAuthUploadDao and converts the reply into a TokenInfo.
 */
package com.nd.sdp.livepush.core.cs.request;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.cs.GetAuthUploadDao;
import com.nd.sdp.livepush.core.cs.response.GetAuthUploadResp;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 基于已获取的上传授权结果提供服务名和远端路径，并按需请求上传令牌
 */
public class AuthUploadToken implements IGetToken {

    /**
     * Fixed at construction and read by getServiceName and getRemoteDstPath; getToken never reads
     * it.
     */
    private GetAuthUploadResp resp;

    public AuthUploadToken(GetAuthUploadResp resp) {
        this.resp = resp;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 绑定uri的服务名称
     *
     * @return 服务名称
     */
    public String getServiceName() {
        return resp.getServiceName();
    }

    /**
     * 远端地址的路径
     *
     * @return 远端路径
     */
    public String getRemoteDstPath() {
        return resp.getPath();
    }

    /**
     * @param tokenType 令牌类型
     * @param path      上传路径
     * @param dentryId  目录项id
     * @param params    附加参数
     * @return 请求结果；请求失败时返回空的 TokenInfo
     */
    @Override
    public TokenInfo getToken(TokenType tokenType, String path, String dentryId, String params) {
        GetAuthUploadDao dao = new GetAuthUploadDao();
        // The enum constant's name becomes the token_type value, replacing the request's "upload"
        // default.
        GetAuthUploadRequest request = new GetAuthUploadRequest(tokenType.name());
        request.setDentry_id(dentryId);
        request.setParams(params);
        request.setPath(path);
        TokenInfo tokenInfo;
        try {
            // This local resp is the new reply and shadows the field, so the token returned comes
            // from this call rather than from the response held since construction.
            GetAuthUploadResp resp = dao.post(request);
            tokenInfo = resp.getTokenInfo();
        } catch (DaoException e) {
            // A DaoException stops here, and the caller gets a TokenInfo with default fields
            // instead of an exception.
            tokenInfo = new TokenInfo();
        }
        return tokenInfo;
    }
}
