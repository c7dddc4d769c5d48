/*
 * Sends a list of broadcast ids to /api/appoint/my through the base class's patch call and returns
 * a MyAppointBroadcastResp; getObservable1 is the single-id entry point.
 */
package com.nd.sdp.live.core.list.dao;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.list.dao.req.MyAppointBroadcastReq;
import com.nd.sdp.live.core.list.dao.resp.MyAppointBroadcastResp;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Describe:查询用户是否已经预约了直播
 */
public class MyAppointBroadcastDao extends MarsBaseDao<MyAppointBroadcastResp, MyAppointBroadcastReq> {

    public MyAppointBroadcastDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        StringBuilder uri = new StringBuilder();
        uri.append(SmartLiveEnvironment.getLiveServerHost()).append("/api/appoint/my");
        return uri.toString();
    }

    @Override
    protected MyAppointBroadcastResp doNet(MyAppointBroadcastReq myAppointBroadcastReq) throws DaoException {
        return patch(myAppointBroadcastReq);
    }

    /**
     * Wraps the one bid in a fresh single-element list, so each call asks about exactly one
     * broadcast, then hands the request to the inherited getObservable.
     */
    public Observable<MyAppointBroadcastResp> getObservable1(int bid) {
        List<Integer> bids = new ArrayList<>();
        bids.add(bid);
        MyAppointBroadcastReq request = new MyAppointBroadcastReq(bids);
        return getObservable(request);
    }
}
