/*
 * Loads paged flower rankings from the backpack server: received flowers by amount or by time, and
 * sent flowers by amount. The three methods share one pattern: a query template filled from a map
 * and parsed into a FlowerRankList.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.FlowerRank;
import com.nd.android.backpacksystem.sdk.bean.FlowerRankList;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FlowerRankDao extends LoggableRestDao<FlowerRank> {
    @Override
    protected String getResourceUri() {
        // Returns only the base URL, so each method appends its own log path.
        return BackpackSdkConfig.serverUrl;
    }

    public FlowerRankList getReceiveAmountRankList(int itemTypeId, int offset, int limit) throws DaoException {
        // The map keys itemTypeId, offset and limit fill the placeholders, so item 3, offset 20
        // and limit 10 request item_type_id=3&$offset=20&$limit=10.
        String uri = getResourceUri() + "/c/receiveflowerlog/amount_rank?item_type_id=${itemTypeId}&$offset=${offset}&$limit=${limit}";
        // The capacity of 3 only sizes the map; its entries are boxed ints and are never null.
        Map<String, Object> params = new ConcurrentHashMap<>(3);
        params.put("itemTypeId", itemTypeId);
        params.put("offset", offset);
        params.put("limit", limit);
        return get(uri, params, FlowerRankList.class);
    }

    public FlowerRankList getReceiveTimeRankList(int itemTypeId, int offset, int limit) throws DaoException {
        String uri = getResourceUri() + "/c/receiveflowerlog/time_rank?item_type_id=${itemTypeId}&$offset=${offset}&$limit=${limit}";
        Map<String, Object> params = new ConcurrentHashMap<>(3);
        params.put("itemTypeId", itemTypeId);
        params.put("offset", offset);
        params.put("limit", limit);
        return get(uri, params, FlowerRankList.class);
    }

    public FlowerRankList getSendAmountRankList(int itemTypeId, int offset, int limit) throws DaoException {
        String uri = getResourceUri() + "/c/sendflowerlog/amount_rank?item_type_id=${itemTypeId}&$offset=${offset}&$limit=${limit}";
        Map<String, Object> params = new ConcurrentHashMap<>(3);
        params.put("itemTypeId", itemTypeId);
        params.put("offset", offset);
        params.put("limit", limit);
        return get(uri, params, FlowerRankList.class);
    }
}
