/*
 * Archives one broadcast. The bid given to the constructor is placed into the archive action path,
 * and doNet sends that URI through the inherited patch call, returning the parsed ArchiveLiveResp.
 */
package com.nd.sdp.live.core.mmyzone.dao;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.mmyzone.dao.resp.ArchiveLiveResp;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 归档直播dao
 */
public class ArchiveLiveDao extends MarsBaseDao<ArchiveLiveResp,MarsNetEntity> {
    private String bid;

    public ArchiveLiveDao(String bid) {
        this.bid = bid;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return String.format(SmartLiveEnvironment.getLiveServerHost()+"/api/broadcasts/%s/actions/archive",bid);
    }

    @Override
    protected ArchiveLiveResp doNet(MarsNetEntity request) throws DaoException {
        // Passes null, so no entity is supplied; the request argument of doNet is not used.
        return patch(null);
    }

}
