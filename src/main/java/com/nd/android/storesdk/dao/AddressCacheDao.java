/*
 * Fetches one level of a region tree from the areas endpoint through the cached DAO framework. The
 * constructor fixes which query is made: the top level when isFirstLevel is true, otherwise the
 * children of mId. getDefaultDetailDefine turns that choice into the request URL and sets a
 * ten-day expiry.
 */
package com.nd.android.storesdk.dao;

import android.text.TextUtils;

import com.nd.android.storesdk.bean.address.DistrictList;
import com.nd.android.storesdk.common.RequireUrl;
import com.nd.android.storesdk.common.ToolUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.Map;

public class AddressCacheDao extends CacheDao<DistrictList> {

	private String mId;
	private boolean isFirstLevel;

	public AddressCacheDao(String id, boolean isFirstLevel) {
		super();
		mId = id;
		this.isFirstLevel = isFirstLevel;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected String getResourceUri() {
		return RequireUrl.AREAS_URL;
	}
	
	
	@Override
	protected DataSourceDefine getDefaultDetailDefine() {
        StringBuilder url = new StringBuilder(getResourceUri());

        // An empty or null id falls back to parent 100000. The parent is ignored when isFirstLevel
        // is set, since that branch filters on level alone.
        String parentId = "";
        if (!TextUtils.isEmpty(mId)) {
            parentId = mId;
        } else {
        	parentId = "100000";
        }
        Map<String, String> map = new HashMap<String, String>();
        if (isFirstLevel) {
        	map.put("filter", "level eq 0");
        } else {
        	map.put("filter", "parent_id eq " + parentId);
        }
        // Caps each request at 100 entries.
        map.put("limit", "100");
        url.append("?").append(ToolUtils.getParamString(map));

        //定义缓存过期时间为10天
		return super.getDefaultDetailDefine().withApi(url.toString()).withExpire(10*24*60*60);
	}
}
