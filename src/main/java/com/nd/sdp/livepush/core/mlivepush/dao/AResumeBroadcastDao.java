/*
 * Resumes a paused broadcast by POSTing the given string body to its recover action and returning
 * an AResumeBroadcastResp.
 */
package com.nd.sdp.livepush.core.mlivepush.dao;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.sdp.livepush.core.mlivepush.dao.resp.AResumeBroadcastResp;
import com.nd.smartcan.frame.exception.DaoException;

public class AResumeBroadcastDao extends MarsBaseDao<AResumeBroadcastResp, String> {

    /**
     * Set once in the constructor, so each instance targets a single broadcast.
     */
    private String bid;

    public AResumeBroadcastDao(String bid) {
        this.bid = bid;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // The server action is named recover; a null bid yields
        // /api/broadcasts/null/actions/recover.
        return String.format(SmartLivePushEnvironment.getLiveServerHost() + "/api/broadcasts/%s/actions/recover", bid);
    }

    @Override
    protected AResumeBroadcastResp doNet(String o) throws DaoException {
        return post(o);
    }
}
