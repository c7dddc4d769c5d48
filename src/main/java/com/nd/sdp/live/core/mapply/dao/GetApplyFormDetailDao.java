/*
 * Fetches the details of one application form with a GET on the form's own path and maps the reply
 * to an ApplyForm. The form id is bound at construction, and the entity passed to doNet is not
 * used.
 */
package com.nd.sdp.live.core.mapply.dao;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.mapply.entity.ApplyForm;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * description：拉取审批详情
 */
public class GetApplyFormDetailDao extends MarsBaseDao<ApplyForm, MarsNetEntity> {

    private String aid;

    public GetApplyFormDetailDao(String aid) {
        this.aid = aid;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // For aid "f7" this yields the server host followed by "/api/forms/f7".
        return String.format(SmartLiveEnvironment.getLiveServerHost() + "/api/forms/%s", aid);
    }


    @Override
    protected ApplyForm doNet(MarsNetEntity marsNetEntity) throws DaoException {
        return get();
    }
}
