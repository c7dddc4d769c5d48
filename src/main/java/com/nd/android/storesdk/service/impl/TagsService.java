/*
 * Fetches the tag list for a shop by passing the int shop id to a TagDao. The DAO field is final,
 * so every call on one service goes through the same instance.
 */
package com.nd.android.storesdk.service.impl;

import com.nd.android.storesdk.bean.goods.TagsInfoList;
import com.nd.android.storesdk.dao.TagDao;
import com.nd.android.storesdk.service.IGoodsTagsService;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

public class TagsService implements IGoodsTagsService{
    private final TagDao tagDao = new TagDao();

    public TagsService() {
        // Never runs; keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public TagsInfoList getTagsList(int shopId) throws DaoException {
        return tagDao.getTagsList(shopId);
    }
}
