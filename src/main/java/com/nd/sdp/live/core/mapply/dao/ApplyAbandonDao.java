/*
 * Cancels one application form by sending a PATCH with no body to the form's cancel action on the
 * live server. The form id is fixed at construction and used only in the URL, and the entity
 * passed to doNet is ignored.
 */
package com.nd.sdp.live.core.mapply.dao;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

public class ApplyAbandonDao extends MarsBaseDao<MarsNetEntity, MarsNetEntity> {
    private String aid;

    public ApplyAbandonDao(String aid){
        this.aid=aid;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // For aid "a1" the request goes to the server host followed by
        // "/api/forms/a1/actions/cancel".
        return String.format(SmartLiveEnvironment.getLiveServerHost()+"/api/forms/%s/actions/cancel",aid);
    }

    @Override
    protected MarsNetEntity doNet(MarsNetEntity baseEntity) throws DaoException {

        return patch(null);
    }
}
