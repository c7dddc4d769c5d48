package com.nd.sdp.live.core.config.dao;

import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.core.config.dao.resp.OrgConfigResp;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;
import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;

/**
 * The organisation's live configuration.
 */
public class GetOrgConfigDao extends MarsBaseDao<OrgConfigResp, MarsNetEntity> {

    @Override
    protected String getResourceUri() {
        return SmartLiveEnvironment.getLiveServerHost() + "/guest/configs/" + SmartLiveSDPManager.instance.getOrgID();
    }

    @Override
    protected OrgConfigResp doNet(MarsNetEntity marsNetEntity) throws DaoException {
        return get();
    }
}
