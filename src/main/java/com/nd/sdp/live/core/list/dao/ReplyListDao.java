/*
 * Fetches one page of replays from the replay server's /replays resource. getListData builds an
 * offset and limit query and adds a tag filter only when a tag is given. It then chooses
 * getAppendOrgid or plain get according to the SmartLiveComConfig flag.
 */
package com.nd.sdp.live.core.list.dao;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.dao.RxDao;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.list.bean.ReplayList;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;

import rx.Observable;


public class ReplyListDao extends RxDao<ReplayList> {
    public static final String GET_QUERY_OFFSET = "$offset";
    public static final String GET_QUERY_LIMIT = "$limit";
    public static final String GET_QUERY_COUNT = "count";
    public static final String GET_QUERY_TAG = "tag";

    public ReplyListDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        StringBuilder builder = new StringBuilder();
        builder.append(SmartLiveEnvironment.getReplayServerHost()).append("/replays");
        return builder.toString();
    }

    public Observable<ReplayList> getListData(int offset, int page_size, String tagName) {
        ArrayMap<String, String> query = new ArrayMap<>();
        query.put(GET_QUERY_OFFSET, String.valueOf(offset));
        query.put(GET_QUERY_LIMIT, String.valueOf(page_size));
        // TextUtils.isEmpty is true for both null and the empty string, so either one leaves the
        // query without a tag entry; for example getListData(0, 20, null) sends only $offset=0 and
        // $limit=20.
        if (!TextUtils.isEmpty(tagName)) {
            query.put(GET_QUERY_TAG, tagName);
        }

        Observable<ReplayList> observable = null;
        if (SmartLiveComConfig.issSmartLiveSupportOrgQuarantine()) {
            observable = getAppendOrgid(query);
        } else {
            observable = get(query);
        }
        return observable;
    }
}
