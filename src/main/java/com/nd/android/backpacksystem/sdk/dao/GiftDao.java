package com.nd.android.backpacksystem.sdk.dao;

import com.nd.android.backpacksystem.sdk.bean.GiftDetail;
import com.nd.android.backpacksystem.sdk.contants.BackpackSdkConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

public class GiftDao extends LoggableRestDao<GiftDetail>
{

    @Override
    protected String getResourceUri()
    {
        return BackpackSdkConfig.serverUrl + "/c/gifts/open";
    }

    /**
     * 获取商品关联的礼物列表
     * @param itemId
     * @return List<GiftDetail>
     * @throws DaoException
     */
    public List<GiftDetail> getGiftDetailList(int itemId) throws DaoException
    {
        // itemId is appended directly to the literal path, because the request
        // takes no parameter map to fill placeholders.
        String urlTemp = BackpackSdkConfig.serverUrl + "/c/items/" + itemId;
        GiftDetailList giftDetailList = super.get(urlTemp , null, GiftDetailList.class);

        // Throws NullPointerException if the response comes back null.
        return giftDetailList.getItems();
    }
}
