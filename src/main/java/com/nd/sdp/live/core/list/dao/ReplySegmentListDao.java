/*
 * Fetches one page of the materials for a replay from /replays/<replay_id>/materials on the replay
 * server. getListData stores the id in a field that getResourceUri later formats into the path, so
 * one object serves one replay at a time.
 */
package com.nd.sdp.live.core.list.dao;

import android.support.v4.util.ArrayMap;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.dao.RxDao;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.list.bean.ReplaySegmentList;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;

import rx.Observable;


public class ReplySegmentListDao extends RxDao<ReplaySegmentList> {

    public static final String GET_QUERY_OFFSET = "$offset";
    public static final String GET_QUERY_LIMIT = "$limit";

    /**
     * This field is public and each getListData call overwrites it; the latest value is the one
     * used when the URI is built.
     */
    public String replay_id;

    public ReplySegmentListDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        StringBuilder builder = new StringBuilder();
        builder.append(SmartLiveEnvironment.getReplayServerHost()).append("/replays/");
        builder.append("%s").append("/materials");
        return String.format(builder.toString(), replay_id);
    }


    public Observable<ReplaySegmentList> getListData(String replay_id, int offset) {

        this.replay_id = replay_id;
        ArrayMap<String, String> query = new ArrayMap<>();
        query.put(GET_QUERY_OFFSET, String.valueOf(offset));
        // The page size is fixed at 10, so getListData(id, 20) asks for $offset=20 and $limit=10.
        query.put(GET_QUERY_LIMIT, String.valueOf(10));
        Observable<ReplaySegmentList> observable = null;
        if (SmartLiveComConfig.issSmartLiveSupportOrgQuarantine()) {
            observable = getAppendOrgid(query);
        } else {
            observable = get(query);
        }
        return observable;

    }
}
