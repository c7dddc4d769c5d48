/*
 * Fetches a single broadcast by id with a synchronous GET, for use through the
 * IVideoLiveBroadcastDao base class. The id is fixed in the constructor, and the URL is passed
 * through OrgNetTransform.transformUrl.
 */
package com.nd.sdp.live.core.play.dao;

import com.nd.sdp.live.core.base.BaseException;
import com.nd.sdp.live.core.base.dao.OrgNetTransform;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 通过直播id查询信息
 *
 */

public class VideoLiveBroadcastQueryDao extends IVideoLiveBroadcastDao<VideoLiveBroadcast> {

    private String bid;

    /**
     * bid cannot be changed afterwards, so each instance always queries one broadcast.
     */
    public VideoLiveBroadcastQueryDao(String bid) {
        this.bid = bid;
    }

    @Override
    protected String getResourceUri() {
        return OrgNetTransform.transformUrl(String.format(SmartLiveEnvironment.getLiveServerHost() + "/api/broadcasts/%s", bid));
    }

    @Override
    protected VideoLiveBroadcast requestBroadcastBySynchronization() throws BaseException, DaoException {
        return get();
    }

    @Override
    protected Class<VideoLiveBroadcast> getTargetClass() {
        return VideoLiveBroadcast.class;
    }
}
