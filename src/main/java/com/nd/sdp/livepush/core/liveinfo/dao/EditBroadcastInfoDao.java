/*
 * Sends an edited broadcast description to the live server. The bid given to the constructor
 * selects the resource URI, and doNet submits the EditBroadcastInfoReq body as a PATCH and returns
 * the parsed EditBroadcastInfoResp.
 */
package com.nd.sdp.livepush.core.liveinfo.dao;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.sdp.livepush.core.liveinfo.dao.req.EditBroadcastInfoReq;
import com.nd.sdp.livepush.core.liveinfo.dao.resp.EditBroadcastInfoResp;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 以 PATCH 方式修改指定 bid 的直播信息
 */
public class EditBroadcastInfoDao extends MarsBaseDao<EditBroadcastInfoResp,EditBroadcastInfoReq>{

    private String bid;
    public EditBroadcastInfoDao(String bid) {
        super();
        this.bid = bid;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    @Override
    protected String getResourceUri() {
        // The host is concatenated before formatting and %s takes the bid, so for bid "42" the URI
        // is the live server host followed by "/api/broadcasts/42".
        return String.format(SmartLivePushEnvironment.getLiveServerHost() + "/api/broadcasts/%s", bid);
    }

    @Override
    protected EditBroadcastInfoResp doNet(EditBroadcastInfoReq editBroadcastInfoReq) throws DaoException {
        return patch(editBroadcastInfoReq);
    }
}
