/*
 * Pauses a broadcast by POSTing the given string body to its pause action and returning an
 * APauseBroadcastResp; the broadcast id is fixed at construction.
 */
package com.nd.sdp.livepush.core.mlivepush.dao;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.sdp.livepush.core.mlivepush.dao.resp.APauseBroadcastResp;
import com.nd.smartcan.frame.exception.DaoException;

public class APauseBroadcastDao extends MarsBaseDao<APauseBroadcastResp, String> {

    private String bid;

    public APauseBroadcastDao(String bid) {
        this.bid = bid;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // Same path scheme as the other broadcast actions; only the last segment, pause, differs.
        return String.format(SmartLivePushEnvironment.getLiveServerHost() + "/api/broadcasts/%s/actions/pause", bid);
    }

    @Override
    protected APauseBroadcastResp doNet(String o) throws DaoException {
        return post(o);
    }
}
