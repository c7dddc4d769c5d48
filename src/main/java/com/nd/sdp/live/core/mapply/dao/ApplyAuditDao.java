/*
 * Records an audit decision on one application form by sending a PATCH to the form's audit action,
 * with the approval request as the body. The form id is not a constructor argument, so setAid must
 * be called before the URL is built.
 */
package com.nd.sdp.live.core.mapply.dao;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.mapply.dao.req.ApplyApprovalRequest;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

public class ApplyAuditDao extends MarsBaseDao<MarsNetEntity,ApplyApprovalRequest> {

String aid;

    public ApplyAuditDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // If aid was never set, String.format writes the text "null", which gives
        // ".../api/forms/null/actions/audit".
        return String.format(SmartLiveEnvironment.getLiveServerHost()+"/api/forms/%s/actions/audit",aid);
    }


    @Override
    protected MarsNetEntity doNet(ApplyApprovalRequest approvalRequest) throws DaoException {

        return patch(approvalRequest);
    }

public void setAid(String aid){
    this.aid=aid;
}
}
