package com.nd.android.backpacksystem.sdk.service;

import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.android.backpacksystem.sdk.dao.ItemLogDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

/**
 * The logs of the items that came into the user's backpack.
 */
public class ItemLogService {
    public List<ItemLog> getMyItemAddLogList(String[] logTypes, int offset, int limit) throws DaoException {
        return new ItemLogDao().getItemLogList(logTypes, offset, limit);
    }
}
