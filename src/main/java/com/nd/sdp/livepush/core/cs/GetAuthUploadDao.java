/*
 * Requests upload authorisation from the live server by POSTing a GetAuthUploadRequest to the
 * auth_upload files action and mapping the reply into GetAuthUploadResp. The query string always
 * carries session=false.
 */
package com.nd.sdp.livepush.core.cs;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.sdp.livepush.core.cs.request.GetAuthUploadRequest;
import com.nd.sdp.livepush.core.cs.response.GetAuthUploadResp;
import com.nd.smartcan.frame.exception.DaoException;

public class GetAuthUploadDao extends MarsBaseDao<GetAuthUploadResp, GetAuthUploadRequest> {
    public GetAuthUploadDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return String.format(SmartLivePushEnvironment.getLiveServerHost() +
                "/api/files/actions/auth_upload?session=false");
    }

    @Override
    protected GetAuthUploadResp doNet(GetAuthUploadRequest dto) throws DaoException {
        // Unlike the GET-based daos here, this one passes the request object on to post.
        return post(dto);
    }

}
