/*
 * Starts a broadcast on the live server. It POSTs an ABeginBroadcastReq body, sent as UTF-8 JSON,
 * to the begin action of the broadcast whose id was given at construction, and reads an
 * ABeginBroadcastResp.
 */
package com.nd.sdp.livepush.core.mlivepush.dao;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.sdp.livepush.core.mlivepush.dao.req.ABeginBroadcastReq;
import com.nd.sdp.livepush.core.mlivepush.dao.resp.ABeginBroadcastResp;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class ABeginBroadcastDao extends MarsBaseDao<ABeginBroadcastResp, ABeginBroadcastReq> {

    /**
     * Broadcast id formatted into the URL path; a null id becomes the literal text null.
     */
    private String bid;

    public ABeginBroadcastDao(String bid) {
        this.bid = bid;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // Example: bid b1 gives the host followed by /api/broadcasts/b1/actions/begin.
        return String.format(SmartLivePushEnvironment.getLiveServerHost() + "/api/broadcasts/%s/actions/begin", bid);
    }

    @Override
    protected ABeginBroadcastResp doNet(ABeginBroadcastReq abeginbroadcastreq) throws DaoException {
        return post(abeginbroadcastreq);
    }

    @Override
    public List<Header> constructHeadList() {
        List<Header> headers = new ArrayList<>();
        // The single header marks the POST body as UTF-8 JSON.
        headers.add(new BasicHeader("Content-Type", "application/json; charset=UTF-8"));
        return headers;
    }

}
