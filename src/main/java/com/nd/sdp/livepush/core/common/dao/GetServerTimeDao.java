/*
 * Reads the live server's time with a GET to /api/server_time on the live server host and returns
 * it wrapped in GetServerTimeResp. The MarsNetEntity argument of doNet is ignored.
 */
package com.nd.sdp.livepush.core.common.dao;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.sdp.livepush.core.common.dao.resp.GetServerTimeResp;
import com.nd.smartcan.frame.exception.DaoException;

public class GetServerTimeDao extends MarsBaseDao<GetServerTimeResp, MarsNetEntity> {
    public GetServerTimeDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // The host is looked up on every call rather than cached.
        return SmartLivePushEnvironment.getLiveServerHost() + "/api/server_time";
    }

    @Override
    protected GetServerTimeResp doNet(MarsNetEntity marsNetEntity) throws DaoException {
        return get();
    }

}
