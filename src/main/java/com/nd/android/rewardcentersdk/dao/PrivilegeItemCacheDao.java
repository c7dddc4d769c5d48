/*
 * Fetches the current user's privilege list from the reward center server through the CacheDao
 * framework. It builds the request URL from a template whose placeholders come from a parameter
 * map, deserialises the response into PrivilegeItemList and returns that list's items.
 */
package com.nd.android.rewardcentersdk.dao;

import android.text.TextUtils;

import com.nd.android.rewardcentersdk.RewardcenterSdkComponent;
import com.nd.android.rewardcentersdk.bean.PrivilegeItem;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;

import java.util.HashMap;
import java.util.List;

public class PrivilegeItemCacheDao extends CacheDao<PrivilegeItemList> {

    public PrivilegeItemCacheDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        // The ${user_id} and ${function_id} placeholders match the keys put into params below; the
        // function_id value carries its own "?", so an empty value leaves the path ending in
        // "query".
        String resourceUri = "/api/users/${user_id}/function/actions/query${function_id}";
        return RewardcenterSdkComponent.getServerUrl("rewardcenter_url") + resourceUri;
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        // The detail data source uses this URL with an expiry of 864000; getPrivilegeItem passes
        // forceUpdate to get alongside this data layer.
        return super.getDefaultDetailDefine().withApi(getResourceUri())
                .withExpire(864000);
    }

    public List<PrivilegeItem> getPrivilegeItem(String functionId,
                                                boolean forceUpdate) throws DaoException {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", "" + UCManager.getInstance().getCurrentUserId());
        if(!TextUtils.isEmpty(functionId)) {
            // Example: functionId "abc" gives a path ending in "query?function_id=abc"; a null or
            // empty functionId gives one ending in "query".
            params.put("function_id", "?function_id=" + functionId);
        } else {
            params.put("function_id", "");
        }
        return get(getDefaultDetailDataLayer(), params, forceUpdate).getItems();
    }
}
