/*
 * Fetches the current organisation's live configuration with a GET to the guest configs path on
 * the live server host and maps the reply into OrgConfigResp. The org id is read again each time
 * the URI is built, so it follows the current SDP manager state.
 */
package com.nd.sdp.livepush.core.common.dao;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.livepush.core.base.model.SmartLivePushEnvironment;
import com.nd.sdp.livepush.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.livepush.core.common.dao.resp.OrgConfigResp;
import com.nd.smartcan.frame.exception.DaoException;

public class GetOrgConfigDao extends MarsBaseDao<OrgConfigResp, MarsNetEntity> {
    public GetOrgConfigDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return SmartLivePushEnvironment.getLiveServerHost() + "/guest/configs/"
                + SmartLiveSDPManager.instance.getOrgID();
    }

    @Override
    protected OrgConfigResp doNet(MarsNetEntity marsNetEntity) throws DaoException {
        // The entity argument is not passed on because get() takes no request body.
        return get();
    }
}
