/*
 * Creates a new application form by POSTing a submit request to the forms collection and reading
 * back an ApplySubmitResp. getObservable first turns the request's attached image entities into
 * the plain id list that is sent, then hands off to the base DAO; doNet supplies the POST.
 */
package com.nd.sdp.live.core.mapply.dao;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.mapply.dao.req.ApplySubmitRequest;
import com.nd.sdp.live.core.mapply.dao.resp.ApplySubmitResp;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

import rx.Observable;

public class ApplySubmitDao extends MarsBaseDao<ApplySubmitResp,ApplySubmitRequest> {

    public ApplySubmitDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getLiveServerHost()+"/api/forms";
    }

    @Override
    public Observable<ApplySubmitResp> getObservable(ApplySubmitRequest applySubmitRequest) {
        // This runs before the request is handed on, so the image entity list must already be set;
        // if it is null, the loop in setImage throws a NullPointerException.
        applySubmitRequest.setImage();//转化为dentryid的list
        return super.getObservable(applySubmitRequest);
    }



    @Override
    protected ApplySubmitResp doNet(ApplySubmitRequest submitApplicationRequest) throws DaoException {

        return post(submitApplicationRequest);
    }
}
