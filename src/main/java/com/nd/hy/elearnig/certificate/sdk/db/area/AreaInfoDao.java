/*
 * Caches a three-level area hierarchy as DBAreaInfo rows and answers lookups by parent code or by
 * name. doLocalCache compares the incoming version with the saved one and rejects results in which
 * any of the three lists is empty. It then calls updateDB, which empties the table, inserts
 * provinces, cities and districts, and saves the new version, or on an exception empties the table
 * again and saves version 0. Parent codes are derived from six-character area codes. The
 * doingUpdate flag stops a second rewrite from starting, and setDoingUpdate(false) also cancels
 * the two task fields.
 */
package com.nd.hy.elearnig.certificate.sdk.db.area;

import android.content.ContentResolver;

import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.elearnig.certificate.sdk.db.EleCertificateDatabase;
import com.nd.hy.elearnig.certificate.sdk.module.AreaInfo;
import com.nd.hy.elearnig.certificate.sdk.module.AreaInfoResult;
import com.nd.hy.elearnig.certificate.sdk.module.AreaInfoSvr;
import com.nd.hy.elearnig.certificate.sdk.module.DBAreaInfo;
import com.nd.hy.elearnig.certificate.sdk.module.DBAreaInfo_Table;
import com.nd.hy.elearnig.certificate.sdk.utils.AreaInfoVersionWrapper;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.ConditionGroup;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

public class AreaInfoDao {

    private ContentResolver resolver = null;

    /**
     * True while updateDB is rewriting the table; both doLocalCache and updateDB skip work while
     * it is set.
     */
    private boolean         doingUpdate;

    private static AreaInfoDao dao;

    /**
     * Cancelled, together with doCacheJob, whenever setDoingUpdate(false) is called.
     */
    private SafeAsyncTask doCacheTask;

    /**
     * Holds the version read from AreaInfoVersionWrapper at the start of the latest doLocalCache
     * call.
     */
    long mCurrentVersion = 0;

    private  SafeAsyncTask doCacheJob;

    public static AreaInfoDao getInstance() {
        // The unlocked check skips the lock once dao exists; the second check inside the lock
        // stops two threads that both saw null from each creating an instance.
        if (dao == null) {
            synchronized (AreaInfoDao.class) {
                if (dao == null) {
                    dao = new AreaInfoDao();
                }
            }
        }
        return dao;
    }

    public AreaInfoDao() {
        doingUpdate = false;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取省份列表
     */
    public List<AreaInfo> queryProvList() {
        // Provinces are rows with no parentId, because insertProvData never sets one; the ids "1"
        // and "2" are also left out of the result.
        ConditionGroup weatherConditionGroup = ConditionGroup.clause();
        weatherConditionGroup.and(DBAreaInfo_Table.parentId.isNull())
                .and(DBAreaInfo_Table.areaId.notEq("1"))
                .and(DBAreaInfo_Table.areaId.notEq("2"));
        List<DBAreaInfo> queryList = new Select().from(DBAreaInfo.class).where(weatherConditionGroup).queryList();
        return  covertCursor2AreaInfo(queryList);
    }

    /**
     * 获取城市列表
     */
    public List<AreaInfo> queryCityList(String provId) {
        ConditionGroup weatherConditionGroup = ConditionGroup.clause();
        // Cities are stored with the province code as parent, for example city 320500 under
        // 320000, so passing the province's id finds them.
        weatherConditionGroup.and(DBAreaInfo_Table.parentId.eq(provId));
        List<DBAreaInfo> queryList = new Select().from(DBAreaInfo.class).where(weatherConditionGroup).queryList();
        return  covertCursor2AreaInfo(queryList);
    }

    /**
     * 获取区县列表
     */
    public List<AreaInfo> queryDistList(String cityId) {
        ConditionGroup weatherConditionGroup = ConditionGroup.clause();
        // Districts are stored with their city's code as parent, for example 320505 under 320500.
        weatherConditionGroup.and(DBAreaInfo_Table.parentId.eq(cityId));
        List<DBAreaInfo> queryList = new Select().from(DBAreaInfo.class).where(weatherConditionGroup).queryList();
        return  covertCursor2AreaInfo(queryList);
    }

    /**
     * 通过地区名称查询地区ID
     */
    public String queryAreaId(String areaName) {
        ConditionGroup weatherConditionGroup = ConditionGroup.clause();
        weatherConditionGroup.and(DBAreaInfo_Table.areaName.eq(areaName));
        List<DBAreaInfo> queryList = new Select().from(DBAreaInfo.class).where(weatherConditionGroup).queryList();
        List<AreaInfo> areaInfoList = covertCursor2AreaInfo(queryList);
        // When several areas share the name, only the first match is used; an unknown name gives
        // an empty string rather than null.
        return areaInfoList.isEmpty() ? "" : areaInfoList.get(0).getId();
    }

    /**
     * 将DBAreaInfo列表转化成AreaInfo实体对象列表
     */
    private List<AreaInfo> covertCursor2AreaInfo(List<DBAreaInfo> dBAreaInfoLsit) {
        // Builds a new list, which is empty when the query matched nothing; each row's areaId
        // becomes the AreaInfo id.
        List<AreaInfo> areaInfoList = new ArrayList<AreaInfo>();
        for (DBAreaInfo dBAreaInfo : dBAreaInfoLsit) {
            AreaInfo areaInfo = new AreaInfo();
            areaInfo.setAreaName(dBAreaInfo.getAreaName());
            areaInfo.setId(dBAreaInfo.getAreaId());
            areaInfo.setParentId(dBAreaInfo.getParentId());
            areaInfoList.add(areaInfo);
        }
        return areaInfoList;
    }

    /**
     * 示是否正在执行更新数据库操作
     */
    public boolean isDoingUpdate() {
        return doingUpdate;
    }

    public void setDoingUpdate(boolean doingUpdate) {
        // Clearing the flag cancels both tasks, allowing interruption; setting it to true cancels
        // nothing, but it makes later doLocalCache calls skip the rewrite.
        if (!doingUpdate) {
            if (doCacheTask != null) {
                doCacheTask.cancel(true);
            }

            if (doCacheJob != null) {
                doCacheJob.cancel(true);
            }

            Ln.d("AreaInfo cacheTask be caceled.");
        }

        this.doingUpdate = doingUpdate;
    }

    /**
     * 对比本地版本外,更新数据库
     */
    public synchronized void doLocalCache(AreaInfoResult areaInfoResult, long newVersion) {
        // The saved version is read again on each call; if it is equal to or newer than newVersion
        // (for example saved 5 and new 5), nothing is written.
        mCurrentVersion = AreaInfoVersionWrapper.INSTANCE.getCurrentVersion();

        if (mCurrentVersion >= newVersion) {
            return;
        }

        // An empty province, city or district list counts as an incomplete result and leaves the
        // existing rows and version untouched.
        if (areaInfoResult.getCitySvrList().isEmpty() || areaInfoResult.getProvSvrList().isEmpty() || areaInfoResult.getDistSvrList()
                .isEmpty()) {
            Ln.d("AreaInfo cache found exception .return data is not integrity!");
            return;
        }

        if (!doingUpdate) {
            updateDB(areaInfoResult, newVersion);
            // The total is only logged.
            int count = areaInfoResult.getCitySvrList().size();
            count += areaInfoResult.getProvSvrList().size();
            count += areaInfoResult.getDistSvrList().size();
            Ln.d("AreaInfo update finish.Count:[%s]", count);
        } else {
            Ln.d("AreaInfo update is doing.Cacel current update.");
        }
    }

    /**
     * 更新数据库
     */
    private void updateDB(final AreaInfoResult areaInfoResult, final long newVersion) {
        if (!doingUpdate) {
            // Set before the table is cleared, so isDoingUpdate reports true for the whole
            // rewrite.
            doingUpdate = true;
            // Emptying the table first means that areas missing from the new result do not remain.
            clearCacheData();
            try {
                // The order is provinces, cities, then districts, and each list commits in its own
                // updateList transaction, so a failure in a later list leaves the earlier lists
                // committed until the catch clears them.
                insertProvData(areaInfoResult.getProvSvrList());
                insertCityData(areaInfoResult.getCitySvrList());
                insertDistData(areaInfoResult.getDistSvrList());

                //保存当前最新版本号
                AreaInfoVersionWrapper.INSTANCE.saveCurrentVersion(newVersion);
            } catch (Exception e) {
                // Clearing the table and saving version 0 means the next doLocalCache with any
                // positive newVersion reloads everything.
                Ln.e("AreaInfo update catch Exception:[%s],clean data,roolBack.", e.toString());
                clearCacheData();
                //设置当前版本为0
                AreaInfoVersionWrapper.INSTANCE.saveCurrentVersion(0);
            } finally {
                // Reset even after a failure, so later updates are not blocked.
                doingUpdate = false;
            }

        }
    }

    /**
     * 清空本地数据库数据
     */
    private void clearCacheData() {
        // With no where clause, every area row is removed.
        new Delete().from(DBAreaInfo.class).execute();
    }

    /**
     * 插入省级数据
     */
    private void insertProvData(List<AreaInfoSvr> provList) {
        List<DBAreaInfo> dbAreaInfos = new ArrayList<>();
        for (AreaInfoSvr areaInfoSvr : provList) {
            DBAreaInfo dBAreaInfo = new DBAreaInfo();
            // No parentId is set here, and queryProvList depends on that to tell provinces apart
            // from the other levels.
            dBAreaInfo.setAreaId(areaInfoSvr.getId());
            dBAreaInfo.setAreaName(areaInfoSvr.getName());
            dbAreaInfos.add(dBAreaInfo);
        }
        updateList(dbAreaInfos);
    }

    /**
     * 插入市级数据
     */
    private void insertCityData(List<AreaInfoSvr> cityList) {
        List<DBAreaInfo> DBAreaInfoList = new ArrayList<>();
        for (AreaInfoSvr areaInfoSvr : cityList) {
            DBAreaInfo dBAreaInfo = new DBAreaInfo();
            dBAreaInfo.setAreaId(areaInfoSvr.getId());
            dBAreaInfo.setAreaName(areaInfoSvr.getName());
            //6位地区码的后四位置为0，得到所属省份的地区码
            StringBuffer parentId = new StringBuffer(areaInfoSvr.getId());
            // Only six-character codes get a parent. For example, 320500 has its last four
            // characters replaced to give 320000.
            if (parentId.length() == 6) {
                parentId.replace(parentId.length() - 4, parentId.length(), "0000");
                dBAreaInfo.setParentId(parentId.toString());
            }
            DBAreaInfoList.add(dBAreaInfo);
        }
        updateList(DBAreaInfoList);
    }

    /**
     * 插入区级数据
     */
    private void insertDistData(List<AreaInfoSvr> distList) {
        List<DBAreaInfo> DBAreaInfoList = new ArrayList<>();
        for (AreaInfoSvr areaInfoSvr : distList) {
            DBAreaInfo dBAreaInfo = new DBAreaInfo();
            dBAreaInfo.setAreaId(areaInfoSvr.getId());
            dBAreaInfo.setAreaName(areaInfoSvr.getName());
            //6位地区码的后两位置为0，得到所属城市的地区码
            StringBuffer parentId = new StringBuffer(areaInfoSvr.getId());
            if (parentId.length() == 6) {
                // For example, 320505 has its last two characters replaced to give 320500.
                parentId.replace(parentId.length() - 2, parentId.length(), "00");
                dBAreaInfo.setParentId(parentId.toString());
            }
            DBAreaInfoList.add(dBAreaInfo);
        }
        updateList(DBAreaInfoList);
    }

    /**
     * 一次加入多条数据  saveList.
     */
    public final void updateList(List<DBAreaInfo> list) {
        // A null list does nothing.
        if (list != null) {
            DatabaseWrapper wrapper = FlowManager.getDatabase(EleCertificateDatabase.class).getWritableDatabase();
            // All saves share one transaction; if a save throws, setTransactionSuccessful is never
            // reached, endTransaction rolls back the batch, and the exception reaches updateDB's
            // catch.
            wrapper.beginTransaction();
            try {
                for (DBAreaInfo m : list) {
                    m.save();
                }
                wrapper.setTransactionSuccessful();
            } finally {
                wrapper.endTransaction();
            }
        }
    }

}
