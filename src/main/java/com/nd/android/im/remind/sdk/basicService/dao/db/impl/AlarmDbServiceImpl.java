/*
 * Stores alarms and recent-no-ask records in the shared database through the two runtime-exception
 * DAOs it takes from the AlarmDatabaseHelper singleton. Alarms are keyed by their event id, and
 * recent records by the triple of business code, user id and user type. The save methods look the
 * record up by that key first, then either create a row or update the existing one under its
 * primary key. Failed SQL in the runtime-exception DAOs surfaces as an unchecked exception, so
 * most methods report true once they return.
 */
package com.nd.android.im.remind.sdk.basicService.dao.db.impl;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.nd.android.im.remind.sdk.basicService.dao.db.AlarmDatabaseHelper;
import com.nd.android.im.remind.sdk.basicService.dao.db.IAlarmDbService;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.AlarmEntity;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.RecentNoAskEntity;
import com.nd.android.im.remind.sdk.utils.UserCenterUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmDbServiceImpl implements IAlarmDbService {

    // AlarmEntity dao实例
    private RuntimeExceptionDao<AlarmEntity, Long> mAlarmDao = null;

    // RecentNoAskEntity dao实例
    private RuntimeExceptionDao<RecentNoAskEntity, Long> mRecentDao = null;

    private Dao<AlarmEntity, Long> mDao = null;

    public AlarmDbServiceImpl(Context pContext, String pFilePath) throws SQLException {
        // Both calls reach the same static helper, so the path only matters if no helper has been
        // created yet.
        mAlarmDao = AlarmDatabaseHelper.getHelper(pContext, pFilePath).getAlarmDao();
        mRecentDao = AlarmDatabaseHelper.getHelper(pContext, pFilePath).getRecentNoAskDao();
    }

    /**
     * 获取所有提醒闹钟
     *
     * @return 闹钟实体对象的集合
     */
    @Override
    public List<AlarmEntity> getAllAlarm() {
        return mAlarmDao.queryForAll();
    }

    /**
     * 根据biz_code和status获取提醒对象
     *
     * @param pBiz    业务名称
     * @param pStatus 状态
     * @return 闹钟实体对象的集合
     */
    @Override
    public List<AlarmEntity> getAlarm(String pBiz, String pStatus) {
        // 不能在主线程调用，否则抛出异常
        UserCenterUtils.checkMainThread();

        Map<String, Object> arg = new HashMap<>();
        arg.put("biz_code", pBiz);
        arg.put("status", pStatus);
        // Every map entry becomes an equality test and all must match, so this returns the alarms
        // that have both the given business code and the given status.
        return mAlarmDao.queryForFieldValuesArgs(arg);
    }

    /**
     * 根据alarmID获取提醒对象
     *
     * @param pAlarmID 闹钟ID
     * @return 闹钟实体对象或null
     */
    @Override
    public AlarmEntity getAlarm(String pAlarmID) {
        // 不能在主线程调用，否则抛出异常
        UserCenterUtils.checkMainThread();

        // 查询提醒
        Map<String, Object> arg = new HashMap<>();
        arg.put("event_id", pAlarmID);
        List<AlarmEntity> list = mAlarmDao.queryForFieldValuesArgs(arg);
        if (list == null || list.size() <= 0) {
            return null;
        }
        // If several rows share the event id, only the first one returned is used.
        return list.get(0);
    }

    /**
     * 保存或更新提醒
     *
     * @param pEntities 闹钟实体对象的集合
     * @return true-保存成功, false-保存失败
     */
    @Override
    public boolean saveOrUpdateAlarmList(List<AlarmEntity> pEntities) {
        // 不能在主线程调用，否则抛出异常
        UserCenterUtils.checkMainThread();

        // 参数异常
        if (pEntities == null || pEntities.isEmpty()) {
            return false;
        }

        // 循环更新提醒列表
        for (AlarmEntity item : pEntities) {
            // Each item goes through its own lookup and write, and the result of each call is not
            // checked, so true only means the list was non-empty.
            saveOrUpdateAlarm(item);
        }
        return true;
    }

    /**
     * 保存或更新提醒
     *
     * @param pEntity 闹钟实体对象
     * @return true-更新成功, false-更新失败
     */
    @Override
    public boolean saveOrUpdateAlarm(AlarmEntity pEntity) {
        // 不能在主线程调用，否则抛出异常
        UserCenterUtils.checkMainThread();

        // 根据eventid取数据库内已存在的对象
        AlarmEntity entity = getAlarm(pEntity.getEventID());
        // 如果数据库不存在则插入新数据
        if (entity == null) {
            mAlarmDao.create(pEntity);
        } else {
            // 已存在则沿用其id进行更新
            pEntity.setId(entity.getId());
            mAlarmDao.update(pEntity);
        }
        return true;
    }

    /**
     * 删除该提醒
     *
     * @param pEntity alarm对象
     * @return true-删除成功, false-删除失败
     */
    @Override
    public boolean deleteAlarm(AlarmEntity pEntity) {
        // 不能在主线程调用，否则抛出异常
        UserCenterUtils.checkMainThread();

        DeleteBuilder<AlarmEntity, Long> builder = mAlarmDao.deleteBuilder();
        try {
            // Removes every row with this event id, not just one, and returns false only when
            // building or running the delete throws SQLException.
            builder.where().eq("event_id", pEntity.getEventID());
            builder.delete();
            return true;
        } catch (SQLException pE) {
            ThrowableExtension.printStackTrace(pE);
            return false;
        }
    }

    /**
     * 清除提醒闹钟表
     */
    @Override
    public void clearAlarm() {
        // 不能在主线程调用，否则抛出异常
        UserCenterUtils.checkMainThread();

        List<AlarmEntity> list = mAlarmDao.queryForAll();
        // Loads all rows and deletes them one at a time by primary key, so an empty table does
        // nothing.
        for (AlarmEntity entity : list) {
            mAlarmDao.deleteById(entity.getId());
        }
    }

    /**
     * 获取所有recent
     *
     * @return RecentNoAskEntity对象的集合
     */
    @Override
    public List<RecentNoAskEntity> getAllRecent() {
        // 不能在主线程调用，否则抛出异常
        UserCenterUtils.checkMainThread();

        return mRecentDao.queryForAll();
    }

    /**
     * 获取指定的recent
     *
     * @param pBiz      协同的业务名称
     * @param pUid      用户id
     * @param pUserType 用户类型
     * @return RecentNoAskEntity对象或null
     */
    @Override
    public RecentNoAskEntity getRecent(String pBiz, Long pUid, String pUserType) {
        // 不能在主线程调用，否则抛出异常
        UserCenterUtils.checkMainThread();

        // 查询符合条件的对象
        Map<String, Object> arg = new HashMap<>();
        arg.put("biz_code", pBiz);
        arg.put("uid", pUid);
        arg.put("user_type", pUserType);
        // All three columns must match; for example, a record for the same user and business but
        // another user type is not found.
        List<RecentNoAskEntity> list = mRecentDao.queryForFieldValuesArgs(arg);
        if (list == null || list.size() <= 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * 保存或更新recent记录
     *
     * @param pBiz      协同的业务名称
     * @param pUid      用户id
     * @param pUserType 用户类型
     * @param pTime     添加时间
     * @return true-操作成功, false-操作失败
     */
    @Override
    public boolean saveOrUpateRecent(String pBiz, Long pUid, String pUserType, long pTime) {
        // 不能在主线程调用，否则抛出异常
        UserCenterUtils.checkMainThread();

        // A fresh entity is built each time, so on update every column, including the add time, is
        // replaced by the arguments.
        RecentNoAskEntity entity = new RecentNoAskEntity();
        entity.setBizCode(pBiz);
        entity.setUserID(pUid);
        entity.setUserType(pUserType);
        entity.setAddTime(pTime);
        // 获取本地数据库，是否已存在
        RecentNoAskEntity dbEntity = getRecent(pBiz, pUid, pUserType);
        // 如果不存在则创建新记录,如果存在则更新
        if (dbEntity == null) {
            mRecentDao.create(entity);
        } else {
            // Reusing the stored id turns the write into an update of the matched row.
            entity.setId(dbEntity.getId());
            mRecentDao.update(entity);
        }
        return true;
    }

    /**
     * 删除指定的对象
     *
     * @param pBiz      协同的业务名称
     * @param pUid      用户id
     * @param pUserType 用户类型
     * @return true-操作成功, false-操作失败
     */
    @Override
    public boolean deleteRecent(String pBiz, Long pUid, String pUserType) {
        // 不能在主线程调用，否则抛出异常
        UserCenterUtils.checkMainThread();

        RecentNoAskEntity entity = getRecent(pBiz, pUid, pUserType);
        // Returns true whether or not a matching record existed.
        if (entity != null) {
            mRecentDao.delete(entity);
        }
        return true;
    }

    /**
     * 清空表
     */
    @Override
    public void clearRecent() {
        // 不能在主线程调用，否则抛出异常
        UserCenterUtils.checkMainThread();

        List<RecentNoAskEntity> list = mRecentDao.queryForAll();
        // Same full scan and per-id delete as clearAlarm.
        for (RecentNoAskEntity entity : list) {
            mRecentDao.deleteById(entity.getId());
        }
    }
}
