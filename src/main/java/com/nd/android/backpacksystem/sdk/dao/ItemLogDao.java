/*
 * Fetches one page of item log entries from /c/itemlog/produce, optionally filtered by log type,
 * and returns the items of the ItemLogList response.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;

public class ItemLogDao extends LoggableRestDao<ItemLog> {

    public ItemLogDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return BackpackSdkConfig.serverUrl + "/c/itemlog";
    }

    public List<ItemLog> getItemLogList(String[] logTypes, int offset, int limit) throws DaoException {
        String uri = getResourceUri() + "/produce?$offset=${offset}&$limit=${limit}";
        HashMap<String, Object> hp = new HashMap<String, Object>();
        // Joins the types with commas, so {"a","b","c"} becomes a,b,c. log_type is appended to the
        // URL only when at least one type is given, so null or an empty array applies no type
        // filter.
        if (logTypes != null && logTypes.length > 0) {
            StringBuilder sb = new StringBuilder(logTypes[0]);
            int l = logTypes.length;
            for (int i = 1; i < l; i++) {
                sb.append(",").append(logTypes[i]);
            }

            uri += "&log_type=${log_type}";
            hp.put("log_type", sb.toString());
        }
        hp.put("offset", offset);
        hp.put("limit", limit);
        return get(uri, hp, ItemLogList.class).getItems();
    }

}
