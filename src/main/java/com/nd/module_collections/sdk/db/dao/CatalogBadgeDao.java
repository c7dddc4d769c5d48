package com.nd.module_collections.sdk.db.dao;

import com.j256.ormlite.dao.Dao;
import com.nd.module_collections.sdk.bean.Catalog;
import com.nd.module_collections.sdk.db.DBHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 当前用户的收藏夹小红点表（{@link DBHelper}）
 */
public final class CatalogBadgeDao {
    private static final String TAG = "CatalogBadgeDao";
    private static CatalogBadgeDao sInstance;

    private final Dao<Catalog, String> mDao;

    private CatalogBadgeDao() throws SQLException {
        mDao = DBHelper.getInstance(AppContextUtils.getContext()).getDao(Catalog.class);
    }

    public static synchronized CatalogBadgeDao getInstance() {
        if (sInstance == null) {
            try {
                sInstance = new CatalogBadgeDao();
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }
        return sInstance;
    }

    public static synchronized void releaseInstance() {
        sInstance = null;
    }

    public void createOrUpdate(Catalog catalog) {
        try {
            mDao.createOrUpdate(catalog);
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    public List<Catalog> queryAll() {
        try {
            return mDao.queryForAll();
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * 是否有收藏夹有新收藏
     */
    public boolean queryNewState() {
        try {
            return mDao.queryBuilder().where().eq("existNew", true).countOf() > 0;
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
            return false;
        }
    }

    public void delete(Collection<Catalog> catalogs) {
        if (catalogs == null || catalogs.isEmpty()) {
            return;
        }
        try {
            mDao.delete(catalogs);
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        }
    }

    public void deleteByIds(Collection<String> catalogIds) {
        if (catalogIds == null || catalogIds.isEmpty()) {
            return;
        }
        try {
            mDao.deleteIds(catalogIds);
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        }
    }
}
