/*
 * Fetches the recommended broadcasts for the current organisation with a synchronous GET. The org
 * id is read from SmartLiveSDPManager on each request and written into the org_id field, which
 * getResourceUri uses to build the URL.
 */
package com.nd.sdp.live.core.play.dao;

import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 相关推荐列表
 *
 */

public class VideoLiveBroadcastRecommendDao extends IVideoLiveBroadcastDao<VideoLiveBroadcast> {

    /**
     * org_id stays null until requestBroadcastBySynchronization runs, so the URL must not be built
     * before that.
     */
    private String org_id = null;

    @Override
    protected String getResourceUri() {
        return String.format(SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts/%s/recommend", org_id);
    }

    @Override
    protected VideoLiveBroadcast requestBroadcastBySynchronization() throws BaseException, DaoException {
        long orgID = SmartLiveSDPManager.instance.getOrgID();
        // An org id of zero or less throws BaseException, and no request is sent; for example, 42
        // gives "/api/broadcasts/42/recommend".
        if (orgID > 0) {
            org_id = String.valueOf(orgID);
        } else {
            throw new BaseException("orgID is not found");
        }
        return get();
    }

}
