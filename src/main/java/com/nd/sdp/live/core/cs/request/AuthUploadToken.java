/*
 * Wraps one GetAuthUploadResp whose path supplies the service name and remote directory for
 * CSHelper.upload. getToken answers CSClient's token callbacks by posting a fresh
 * GetAuthUploadRequest through GetAuthUploadDao, and it does not read the wrapped response.
 */
package com.nd.sdp.live.core.cs.request;

import android.support.annotation.Keep;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.cs.GetAuthUploadDao;
import com.nd.sdp.live.core.cs.response.GetAuthUploadResp;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.frame.exception.DaoException;

@Keep
public class AuthUploadToken implements IGetToken {
	
	private GetAuthUploadResp resp;
	
	public AuthUploadToken(GetAuthUploadResp resp){
		super();
		this.resp = resp;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	
	public String getServiceName(){
		return resp.returnServiceName();
	}
	
	
	public String getRemoteDstPath(){
		return resp.getPath();
	}

	@Override
	public TokenInfo getToken(TokenType tokenType, String serviceName, String dentryId, String params) {
		GetAuthUploadDao dao = new GetAuthUploadDao();
		// Sends the token type's enum name, the dentry id and params, and puts the service name in
		// the request path.
		GetAuthUploadRequest request = new GetAuthUploadRequest(tokenType.name());
		request.setDentry_id(dentryId);
		request.setParams(params);
		request.setPath(serviceName);
		TokenInfo tokenInfo;
		try {
			// This local resp shadows the field, so the wrapped response stays unchanged.
			GetAuthUploadResp resp = dao.post(request);
			tokenInfo = resp.getTokenInfo();
		} catch (DaoException e) {
			// Wrapped unchecked because this method declares no checked exceptions.
			throw new RuntimeException(e);
		}


		return tokenInfo;
	}


	public GetAuthUploadResp getResp() {
		return resp;
	}


	public void setResp(GetAuthUploadResp resp) {
		this.resp = resp;
	}
}
