package com.nd.android.backpacksystem.sdk.service;

import com.nd.android.backpacksystem.sdk.dao.ConfigsDao;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * The backpack service's settings, by key.
 */
public class ConfigsService {
    public ConfigsDao.ConfigResult getConfig(String key) throws DaoException {
        return new ConfigsDao(key).getConfig();
    }
}
