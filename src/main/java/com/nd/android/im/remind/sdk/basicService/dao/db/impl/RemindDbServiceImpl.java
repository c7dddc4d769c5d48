/*
 * Reads and writes remind rows in the shared database through the remind DAO from the
 * AlarmDatabaseHelper singleton. Paged lookups by sender or receiver use OrmLite query builders,
 * deletion uses a delete builder keyed on remind id, and saving relies on the DAO's
 * create-or-update by primary key.
 */
package com.nd.android.im.remind.sdk.basicService.dao.db.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.nd.android.im.remind.sdk.basicService.dao.db.AlarmDatabaseHelper;
import com.nd.android.im.remind.sdk.basicService.dao.db.IRemindDbService;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.RemindEntity;
import com.nd.android.im.remind.sdk.utils.UserCenterUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemindDbServiceImpl implements IRemindDbService {

    private RuntimeExceptionDao<RemindEntity, Long> mDao = null;

    public RemindDbServiceImpl(Context pContext, String pFilePath) throws SQLException {
        mDao = AlarmDatabaseHelper.getHelper(pContext, pFilePath).getRemindDao();
    }

    /**
     * 根据发起者sender的发起Remind信息
     *
     * @param pBizCode 业务名称
     * @param pSender  发起者ID
     * @param pOffset  偏移量
     * @param pLimit   数量上限
     * @return Remind列表
     */
    @Override
    public List<RemindEntity> getBySender(String pBizCode, long pSender, int pOffset, int pLimit) {
        UserCenterUtils.checkMainThread();
        try {
            // Offset and limit page the matches; for example, offset 20 with limit 10 returns at
            // most ten rows, starting after the first twenty. No ordering is set, so the order of
            // rows across pages is left to the database.
            QueryBuilder<RemindEntity, Long> qb = mDao.queryBuilder().offset((long) pOffset).limit((long) pLimit);
            qb.where().eq("biz_code", pBizCode).
                    and().eq("sender", pSender);
            return qb.query();
        } catch (Exception pE) {
            ThrowableExtension.printStackTrace(pE);
        }
        // Null signals a failed query, while no matches gives an empty list.
        return null;
    }

    /**
     * 根据接收者receiver获取Remind信息
     *
     * @param pBizCode 业务名称
     * @param pRecver  接收者ID
     * @return Remind列表
     */
    @Override
    public List<RemindEntity> getByReceiver(String pBizCode, long pRecver, int pOffset, int pLimit) {
        UserCenterUtils.checkMainThread();
        try {
            QueryBuilder<RemindEntity, Long> qb = mDao.queryBuilder().offset((long) pOffset).limit((long) pLimit);
            qb.where().eq("biz_code", pBizCode).
                    and().eq("receiver", pRecver);
            return qb.query();
        } catch (Exception pE) {
            ThrowableExtension.printStackTrace(pE);
        }
        return null;
    }

    /**
     * 保存或更新业务对象
     *
     * @param pEntity 需要创建或更新的对象
     * @return true-操作成功,false-操作失败
     */
    @Override
    public Boolean saveOrUpdate(RemindEntity pEntity) {
        // createOrUpdate decides by the entity's primary key, not by remind id, so an entity
        // without the stored id becomes a new row even if its remind id already exists. It always
        // reports true.
        mDao.createOrUpdate(pEntity);
        return true;
    }

    /**
     * 根据提醒ID删除提醒对象
     * @param pRemindId 提醒ID
     * @return true-操作成功，false-操作失败
     */
    @Override
    public Boolean delete(String pRemindId) {
        try {
            DeleteBuilder<RemindEntity, Long> deletebuilder = mDao.deleteBuilder();
            // Removes every row carrying this remind id, and returns false only when the builder
            // or the delete throws.
            deletebuilder.where().eq("remind_id", pRemindId);
            deletebuilder.delete();
            return true;
        } catch (Exception pE) {
            ThrowableExtension.printStackTrace(pE);
        }
        return false;
    }

    /**
     * 根据提醒ID获取提醒对象
     * @param pRemindId 提醒ID
     * @return 提醒对象
     */
    @Override
    public RemindEntity getByRemindID(String pRemindId) {
        // A null or empty id returns null before any query runs.
        if (TextUtils.isEmpty(pRemindId)) {
            return null;
        }

        Map<String, Object> arg = new HashMap<>();
        arg.put("remind_id", pRemindId);
        List<RemindEntity> list = mDao.queryForFieldValuesArgs(arg);
        if (list == null || list.size() <= 0) {
            return null;
        }
        return list.get(0);
    }

    /**
     * 通过remindID 获取 实体
     *
     * @param pRemindID remind id
     * @return 获取到的(RemindEntity)实体，若是没有则返回null
     */
    @Override
    public RemindEntity get(String pRemindID) {
        Map<String, Object> arg = new HashMap<>();
        arg.put("remind_id", pRemindID);
        // Same lookup as getByRemindID but without the empty-id check, so the id is passed to the
        // query as given.
        List<RemindEntity> list = mDao.queryForFieldValuesArgs(arg);
        if (list == null || list.size() <= 0) {
            return null;
        }
        return list.get(0);
    }

}
