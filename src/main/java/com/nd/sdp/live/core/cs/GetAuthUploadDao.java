/*
 * Asks the live server for an upload authorization. It posts a GetAuthUploadRequest to the
 * auth_upload endpoint under the configured host and returns the parsed GetAuthUploadResp.
 */
package com.nd.sdp.live.core.cs;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.cs.request.GetAuthUploadRequest;
import com.nd.sdp.live.core.cs.response.GetAuthUploadResp;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

public class GetAuthUploadDao extends MarsBaseDao<GetAuthUploadResp, GetAuthUploadRequest> {

	public GetAuthUploadDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected String getResourceUri() {
        return String.format(SmartLiveEnvironment.getLiveServerHost()+"/api/files/actions/auth_upload?session=false");
	}

	@Override
	protected GetAuthUploadResp doNet(GetAuthUploadRequest param) throws DaoException {
		// doNet only forwards to post, so request failures surface to the caller as DaoException.
		return post(param);
	}
}
