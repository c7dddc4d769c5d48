/*
 * Requests one page of the broadcast list from the live server's /api/broadcasts resource as an
 * Observable. get builds the query from its arguments and always asks for descending sort and a
 * count. It then picks getAppendOrgid or plain get according to the SmartLiveComConfig flag.
 */
package com.nd.sdp.live.core.list.dao;

import android.support.v4.util.ArrayMap;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.dao.RxDao;
import com.nd.sdp.live.core.base.model.SmartLiveComConfig;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.list.bean.VideoBroadcastList;
import com.nd.sdp.live.host.core.base.SmartLiveEnvironment;

import rx.Observable;


public class BroadCastListDao extends RxDao<VideoBroadcastList> {
    public static final String GET_QUERY_OFFSET = "$offset";
    public static final String GET_QUERY_LIMIT = "$limit";
    public static final String GET_QUERY_SORT = "sort";
    public static final String SORT_DESC = "desc";
    public static final String GET_QUERY_IF_COUNT = "if_count";
    public static final String SORT_STAR = "star";
    public static final String GET_QUERY_CATALOG_ID = "catalog_id";

    public BroadCastListDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        StringBuilder builder = new StringBuilder();
        builder.append(SmartLiveEnvironment.getLiveServerHost()).append("/api/broadcasts");
        return builder.toString();
    }

    /**
     * 在线直播和首播列表（支持机构隔离）
     *
     * @param offset     当前列表的开始位置
     * @param page_size  每页的size
     * @param catalog_id 动态获取的分类id
     */
    public Observable<VideoBroadcastList> get(int offset, int page_size, int catalog_id) {
        AppDebugUtils.logd(getClass().getSimpleName(), "catalog_id=" + catalog_id);
        ArrayMap<String, String> query = new ArrayMap<>();
        query.put(GET_QUERY_OFFSET, String.valueOf(offset));
        query.put(GET_QUERY_LIMIT, String.valueOf(page_size));
        query.put(GET_QUERY_SORT, SORT_DESC);
        query.put(GET_QUERY_IF_COUNT, "true");
        // A catalog_id of 0 or less adds no catalog filter; for example get(20, 10, 0) sends only
        // $offset=20, $limit=10, sort=desc and if_count=true.
        if (catalog_id > 0) {
            query.put(GET_QUERY_CATALOG_ID, String.valueOf(catalog_id));
        }

        Observable<VideoBroadcastList> observable = null;
        // The config flag is read on each call, so the choice between getAppendOrgid and get
        // follows its value at call time.
        if (SmartLiveComConfig.issSmartLiveSupportOrgQuarantine()) {
            observable = getAppendOrgid(query);
        } else {
            observable = get(query);
        }

        return observable;
    }


}
