/*
 * Ends a broadcast by POSTing an AStopBroadcastReq to its end action and returning an
 * AStopBroadcastResp. The request's if_video value is logged at debug level first.
 */
package com.nd.sdp.livepush.core.mlivepush.dao;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.ApkLogger;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.sdp.livepush.core.mlivepush.dao.req.AStopBroadcastReq;
import com.nd.sdp.livepush.core.mlivepush.dao.resp.AStopBroadcastResp;
import com.nd.smartcan.frame.exception.DaoException;

public class AStopBroadcastDao extends MarsBaseDao<AStopBroadcastResp, AStopBroadcastReq> {

    private String bid;

    public AStopBroadcastDao(String bid) {
        this.bid = bid;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // The stop request maps to the server's end action.
        return String.format(SmartLivePushEnvironment.getLiveServerHost() + "/api/broadcasts/%s/actions/end", bid);
    }

    @Override
    protected AStopBroadcastResp doNet(AStopBroadcastReq o) throws DaoException {
        // This is logged before post, so the value sent is recorded even if the request throws a
        // DaoException; o must be non-null, or getIf_video throws.
        ApkLogger.get().logd(getClass().getSimpleName(), "我现在提交给服务端的 if_video："+o.getIf_video());
        return post(o);
    }
}
