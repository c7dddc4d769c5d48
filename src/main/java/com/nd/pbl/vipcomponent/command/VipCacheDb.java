/*
 * Wraps an ORMLite Dao for VipCacheInfo rows keyed by the user-id string. The instance is obtained
 * through ContextInstanceFactory. The constructor initializes the shared OrmHandler if needed,
 * registers the entity class and fetches the DAO. If fetching the DAO throws, dao stays null, and
 * after that queries return null while writes and deletes do nothing. SQL errors in each operation
 * are logged, not thrown.
 */
package com.nd.pbl.vipcomponent.command;

import android.content.Context;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.nd.pbl.vipcomponent.command.domain.VipCacheInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.util.ContextInstanceFactory;
import com.nd.smartcan.frame.orm.OrmDatabaseHelper;
import com.nd.smartcan.frame.orm.OrmHandler;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.sql.SQLException;

@WorkerThread
class VipCacheDb {

    private Dao<VipCacheInfo, String> dao;

    private VipCacheDb() {
        final Context context = AppContextUtils.getContext();
        OrmDatabaseHelper ormDatabaseHelper = OrmHandler.getOrmDatabaseHelper();

        // When no helper exists yet, OrmHandler is initialized first and the helper read again, so
        // this class can be the first user of the ORM layer.
        if (ormDatabaseHelper == null) {
            OrmHandler.initialize(context);
            ormDatabaseHelper = OrmHandler.getOrmDatabaseHelper();
        }
        ormDatabaseHelper.registerOrmClass(VipCacheInfo.class);

        try {
            dao = ormDatabaseHelper.getDao(VipCacheInfo.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Callers go through ContextInstanceFactory instead of calling the private constructor.
     */
    public static VipCacheDb getInstance() {
        return ContextInstanceFactory.getInstance(VipCacheDb.class);
    }

    /**
     * Returns null for a missing row, for a failed query and for a missing DAO alike, so callers
     * cannot tell these cases apart.
     */
    public VipCacheInfo queryForId(String key) {
        try {
            if (dao != null) {
                return dao.queryForId(key);
            }
        } catch (SQLException e) {
            Log.e("Exception", getClass().getSimpleName(), e);
        }

        return null;
    }

    public void createOrUpdate(VipCacheInfo vipCacheInfo) {
        try {
            if (dao != null) {
                dao.createOrUpdate(vipCacheInfo);
            }
        } catch (SQLException e) {
            Log.e("Exception", getClass().getSimpleName(), e);
        }
    }

    public void deleteById(String key) {
        try {
            if (dao != null) {
                dao.deleteById(key);
            }
        } catch (SQLException e) {
            Log.e("Exception", getClass().getSimpleName(), e);
        }
    }
}
