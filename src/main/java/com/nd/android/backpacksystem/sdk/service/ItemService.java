package com.nd.android.backpacksystem.sdk.service;

import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.dao.ItemDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * The user's items: list, count, read one, give one to another user.
 */
public class ItemService {
    private final ItemDao mDao = new ItemDao();

    public List<Item> getItemList(int itemTypeId, boolean expired, int offset, int limit) throws DaoException {
        return mDao.getItemList(itemTypeId, expired, offset, limit);
    }

    public List<Item> getItemList(int itemTypeId, int offset, int limit) throws DaoException {
        return mDao.getItemList(itemTypeId, offset, limit);
    }

    public Item getItem(int itemId) throws DaoException {
        return mDao.getItemById(itemId);
    }

    public int getItemCountById(int itemTypeId) throws DaoException {
        return mDao.getItemCountById(itemTypeId);
    }

    public int getItemCountById(int itemTypeId, boolean offsetFlag) throws DaoException {
        return mDao.getItemCountById(itemTypeId, offsetFlag);
    }

    public Item giveItem(int itemId, long targetUid, int amount, String textMessage, String voiceMessage, String award)
            throws DaoException {
        return mDao.giveItem(itemId, targetUid, amount, textMessage, voiceMessage, award);
    }
}
