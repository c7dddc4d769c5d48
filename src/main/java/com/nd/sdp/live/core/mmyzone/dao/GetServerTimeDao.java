/*
 * Fetches the server's current time with a parameterless GET to the live server host's
 * /api/server_time path and returns the parsed GetServerTimeResp.
 */
package com.nd.sdp.live.core.mmyzone.dao;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.mmyzone.dao.resp.GetServerTimeResp;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 获取服务器时间dao
 */
public class GetServerTimeDao extends MarsBaseDao<GetServerTimeResp,MarsNetEntity>{

    public GetServerTimeDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // The host is looked up each time the URI is built rather than stored in a field.
        return SmartLiveEnvironment.getLiveServerHost()+"/api/server_time";

    }

    @Override
    protected GetServerTimeResp doNet(MarsNetEntity request) throws DaoException {
        return get();
    }
}
