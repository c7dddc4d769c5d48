/*
 * Sends a heartbeat for one broadcast by POSTing the given string as the body to its heart action,
 * and returns the plain MarsNetEntity response.
 */
package com.nd.sdp.livepush.core.mlivepush.dao;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

public class AMaintainBroadcastDao extends MarsBaseDao<MarsNetEntity, String> {

    private String bid;

    public AMaintainBroadcastDao(String bid) {
        this.bid = bid;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // The id fills the path, so bid b1 gives the host followed by
        // /api/broadcasts/b1/actions/heart.
        return String.format(SmartLivePushEnvironment.getLiveServerHost() + "/api/broadcasts/%s/actions/heart", bid);
    }

    @Override
    protected MarsNetEntity doNet(String s) throws DaoException {
        return post(s);
    }

}
