/*
 * Cached, paged list of the user's orders filtered on shop_id 0. It sends the same query as
 * OrderDao.getOrdersList but goes through the cache framework with a ten-day expiry. The
 * constructor arguments fix offset, limit and filter for each instance, and getDefaultDetailDefine
 * reads them back.
 */
package com.nd.android.storesdk.dao;

import android.text.TextUtils;

import com.nd.android.storesdk.bean.order.OrderSummaryList;
import com.nd.android.storesdk.common.RequireUrl;
import com.nd.android.storesdk.common.ToolUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的订单List
 * 
 *
 */

public class OrderListDao extends CacheDao<OrderSummaryList> {

	private long mOffset;
	private int mLimitNum;
	private String mFilter;
    private String mExtraKey;

	public OrderListDao(long pOffset, int pLimitNum, String pFilter, String pExtraKey) {
		super();
		mOffset = pOffset;
		mLimitNum = pLimitNum;
		mFilter = pFilter;
        mExtraKey = pExtraKey;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected String getResourceUri() {
		return RequireUrl.ORDER_URL;
	}
	
	
	@Override
	protected DataSourceDefine getDefaultDetailDefine() {
        Map<String, String> pamaMap = new HashMap<String, String>();
        pamaMap.put("offset", String.valueOf(mOffset));
        pamaMap.put("limit", String.valueOf(mLimitNum));
        pamaMap.put("count", "true");

        StringBuilder url = new StringBuilder(getResourceUri());
        // %24 and %20 are the percent-encoded '$' and space, so the query opens with a $filter
        // clause on shop_id equal to 0.
        url.append("/my?").append("%24filter=shop_id%20eq%200");

        // An empty mFilter adds just '&'. A non-empty one is joined with ' and ' after
        // ToolUtils.getURLParam and then followed by '&', so the paging map always follows a
        // separator.
        if (TextUtils.isEmpty(mFilter)) {
            url.append("&");
        } else {
            url.append("%20and%20").append(ToolUtils.getURLParam(mFilter)).append("&"); // 如果是全部则不进行过滤
        }
        url.append(ToolUtils.getParamString(pamaMap));

        //定义缓存过期时间为10天
		return super.getDefaultDetailDefine().withApi(url.toString()).withExpire(10*24*60*60);
	}
	
}
