/*
 * Loads one page of the user's application forms with a GET and maps the reply to an
 * ApplyListResp, which holds a count and the items. Offset and limit are fixed at construction.
 * The URL is built from them and then passed through OrgNetTransform.transformUrl before it is
 * used.
 */
package com.nd.sdp.live.core.mapply.dao;

import com.torsavio.smartbaseutils.net.MarsBaseDao;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.dao.OrgNetTransform;
import com.nd.sdp.live.core.mapply.dao.resp.ApplyListResp;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * description：获得某人的申请列表
 *
 */
public class GetMyApplyListDao extends MarsBaseDao<ApplyListResp,MarsNetEntity>{
    private int offset;
    private int limit;
    private String if_count;
    public GetMyApplyListDao(int offset,int limit){
        this.offset=offset;
        this.limit=limit;
        this.if_count="true";
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    protected String getResourceUri() {
        // Offset and limit go into the query unchanged: offset 20 and limit 10 give
        // "?$offset=20&$limit=10" after "/api/forms/my".
        return OrgNetTransform.transformUrl(String.format(SmartLiveEnvironment.getLiveServerHost()+
                "/api/forms/my?$offset=%s&$limit=%s",offset,limit));
    }

    @Override
    protected ApplyListResp doNet(MarsNetEntity marsNetEntity) throws DaoException {

        return get();
    }
}
