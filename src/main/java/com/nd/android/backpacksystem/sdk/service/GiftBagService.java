package com.nd.android.backpacksystem.sdk.service;

import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.android.backpacksystem.sdk.dao.GiftDao;
import com.nd.android.backpacksystem.sdk.dao.ItemList;
import com.nd.smartcan.frame.exception.DaoException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gift bags: opening one of the user's gift bags uses it up and puts its items in the backpack.
 */
public class GiftBagService {

    /** Opens the gift bag item; the answer is the items it gave. */
    public List<Item> openGiftBag(int itemId, String message) throws DaoException {
        Map<String, Object> params = new HashMap<>();
        params.put("item_id", itemId);
        JSONObject body = new JSONObject();
        try {
            if (message != null) {
                body.put("message", message);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        ItemList list = new GiftDao().post(BackpackSdkConfig.serverUrl + "/c/gifts/open/${item_id}", body.toString(),
                params, ItemList.class);
        return list == null ? null : list.getItems();
    }
}
