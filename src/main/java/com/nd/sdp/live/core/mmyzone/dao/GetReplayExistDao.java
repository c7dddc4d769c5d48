/*
 * Asks the replay server for the replays of one source. The constructor URL-encodes the source ID
 * once, and getResourceUri puts it into the source_id query parameter of a GET whose response is
 * read into GetReplayExistResp.
 */
package com.nd.sdp.live.core.mmyzone.dao;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.mmyzone.dao.resp.GetReplayExistResp;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

import java.net.URLEncoder;

public class  GetReplayExistDao extends MarsBaseDao<GetReplayExistResp,MarsNetEntity>{


    private String sourceID;
    public GetReplayExistDao(String sourceID) {
        // Encoding here rather than in getResourceUri means the stored field is already query-safe
        // and is not re-encoded on each call.
        this.sourceID = URLEncoder.encode(sourceID);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return String.format(SmartLiveEnvironment.getReplayServerHost()+"/apps/im_broadcast/replays?source_id=%s",sourceID);
    }

    @Override
    protected GetReplayExistResp doNet(MarsNetEntity request) throws DaoException {
        return get();
    }
}
