/*
 * Sends an AppointBroadcastReq body to the live server path /api/broadcasts/<bid>/actions/appoint
 * through the base class's patch call and returns the AppointBroadcastResp.
 */
package com.nd.sdp.live.core.list.dao;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.list.dao.req.AppointBroadcastReq;
import com.nd.sdp.live.core.list.dao.resp.AppointBroadcastResp;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Describe:预约直播
 */
public class AppointBroadcastDao extends MarsBaseDao<AppointBroadcastResp,AppointBroadcastReq>{

    /**
     * This field is read only when the URI is built, so setBid must be called before the request
     * runs; an unset value is formatted as the text null.
     */
    private String bid;

    public AppointBroadcastDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        StringBuilder builder = new StringBuilder();
        builder.append(SmartLiveEnvironment.getLiveServerHost()).append("/api/broadcasts/");
        builder.append("%s").append("/actions/appoint");
        return String.format(builder.toString(),bid);
    }

    @Override
    protected AppointBroadcastResp doNet(AppointBroadcastReq appointBroadcastReq) throws DaoException {
        return patch(appointBroadcastReq);
    }

    public void setBid(String bid) {
        this.bid = bid;
    }
}
