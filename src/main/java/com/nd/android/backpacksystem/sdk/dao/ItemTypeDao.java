/*
 * Reads item type definitions from /c/itemtypes in pages, passing an update time and optionally an
 * item group id. The single-type lookup reuses the list call and keeps its first entry.
 */
package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;

/**
 * ItemType的网络访问对象
 *
 */
public class ItemTypeDao extends LoggableRestDao<ItemType> {

    public ItemTypeDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return BackpackSdkConfig.serverUrl + "/c";
    }

    public List<ItemType> getItemTypeList(long updateTime, int offset, int limit) throws DaoException {
        // A group id of 0 means the request carries no item_group_id.
        return getItemTypeListByItemGroup(0, updateTime, offset, limit);
    }

    public List<ItemType> getItemTypeListByItemGroup(int itemGroupId, long updatetime, int offset, int limit) throws DaoException {
        String url = getResourceUri() + "/itemtypes?updatetime=${updatetime}&$offset=${offset}&$limit=${limit}";
        HashMap<String, Object> hp = new HashMap<String, Object>();
        hp.put("updatetime", updatetime);
        hp.put("offset", offset);
        hp.put("limit", limit);
        // The group parameter is added to both URL and map only for a non-zero id, which matches
        // the 0 that getItemTypeList passes.
        if(itemGroupId != 0){
            url += "&item_group_id=${itemGroupId}";
            hp.put("itemGroupId", itemGroupId);
        }
        return get(url, hp, ItemTypeList.class).getItems();
    }

    /**
     * Uses updatetime 0 and returns the first entry of the page, or null when the list is null or
     * empty.
     */
    public ItemType getItemTypeByItemGroup(int itemGroupId, int offset, int limit) throws DaoException {
        List<ItemType> list = getItemTypeListByItemGroup(itemGroupId,0,offset, limit);
        if(list != null && !list.isEmpty()){
            return list.get(0);
        }
        return null;
    }
}
