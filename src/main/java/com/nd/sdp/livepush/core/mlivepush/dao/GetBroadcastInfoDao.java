/*
 * Fetches one broadcast's details with a GET to /api/broadcasts/{bid} on the live server host and
 * returns them as a Broadcast.
 */
package com.nd.sdp.livepush.core.mlivepush.dao;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.sdp.livepush.core.mlivepush.entity.Broadcast;
import com.nd.smartcan.frame.exception.DaoException;

public class GetBroadcastInfoDao extends MarsBaseDao<Broadcast, MarsNetEntity> {

    private String bid;

    public GetBroadcastInfoDao(String bid) {
        this.bid = bid;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return String.format(SmartLivePushEnvironment.getLiveServerHost() + "/api/broadcasts/%s", bid);
    }

    @Override
    protected Broadcast doNet(MarsNetEntity nullEntity) throws DaoException {
        return get();
    }
}
