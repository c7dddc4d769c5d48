/*
 * Gets member data for one broadcast with a GET to /api/broadcasts/{bid}/num and returns it as an
 * OnlineMemberResp.
 */
package com.nd.sdp.livepush.core.mlivepush.dao;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.sdp.livepush.core.mlivepush.dao.resp.OnlineMemberResp;
import com.nd.smartcan.frame.exception.DaoException;

public class GetOnlineMemberDao extends MarsBaseDao<OnlineMemberResp, MarsNetEntity> {

    private String bid;

    public GetOnlineMemberDao(String bid) {
        this.bid = bid;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // Only the final segment, num, sets this apart from the audience and pcu queries, which
        // share the same response type.
        return String.format(SmartLivePushEnvironment.getLiveServerHost() + "/api/broadcasts/%s/num", bid);
    }

    @Override
    protected OnlineMemberResp doNet(MarsNetEntity uriBuilder) throws DaoException {
        return get();
    }
}
