package com.nd.smartcan.content.obj.ormlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.sql.SQLException;
import java.util.Collections;
import java.util.List;

/**
 * 任务记录的本地库操作（ORMLite，库cs_task.db）。失败只记日志：查询返回null/空，写入无效
 */
public final class TaskOrmDao {
    private static final String TAG = "TaskOrmDao";
    private static volatile Helper sHelper;

    private TaskOrmDao() {
    }

    /** 按任务id与任务类型查询 */
    public static TaskRecord queryByTaskId(String taskId, int taskType) {
        try {
            return dao().queryBuilder().where().eq("taskId", taskId).and().eq("taskType", taskType).queryForFirst();
        } catch (SQLException e) {
            Logger.w(TAG, "queryByTaskId: " + e.getMessage());
            return null;
        }
    }

    /** 最近一个已完成、签名（MD5）为md5的任务 */
    public static TaskRecord queryByMd5(String md5) {
        try {
            return dao().queryBuilder().orderBy("lastModify", false).where().eq("sign", md5).and().eq("status", 2)
                    .queryForFirst();
        } catch (SQLException e) {
            Logger.w(TAG, "queryByMd5: " + e.getMessage());
            return null;
        }
    }

    /**
     * 按标签查询，status/taskType小于等于0时不作为条件
     */
    public static List<TaskRecord> queryByTag(String tag, int status, int taskType) {
        try {
            QueryBuilder<TaskRecord, String> qb = dao().queryBuilder();
            Where<TaskRecord, String> where = qb.where().eq("tag", tag);
            if (status > 0) {
                where.and().eq("status", status);
            }
            if (taskType > 0) {
                where.and().eq("taskType", taskType);
            }
            return qb.orderBy("lastModify", false).query();
        } catch (SQLException e) {
            Logger.w(TAG, "queryByTag: " + e.getMessage());
            return Collections.emptyList();
        }
    }

    /** 按任务id查询，不限类型 */
    public static TaskRecord queryByTaskId(String taskId) {
        try {
            return dao().queryForId(taskId);
        } catch (SQLException e) {
            Logger.w(TAG, "queryByTaskId: " + e.getMessage());
            return null;
        }
    }

    public static void createOrUpdate(TaskRecord record) {
        try {
            record.setLastModify(System.currentTimeMillis());
            dao().createOrUpdate(record);
        } catch (SQLException e) {
            Logger.w(TAG, "createOrUpdate: " + e.getMessage());
        }
    }

    public static void updateData(TaskRecord record) {
        try {
            record.setLastModify(System.currentTimeMillis());
            dao().update(record);
        } catch (SQLException e) {
            Logger.w(TAG, "updateData: " + e.getMessage());
        }
    }

    public static void delete(String taskId) {
        try {
            dao().deleteById(taskId);
        } catch (SQLException e) {
            Logger.w(TAG, "delete: " + e.getMessage());
        }
    }

    private static Dao<TaskRecord, String> dao() throws SQLException {
        if (sHelper == null) {
            synchronized (TaskOrmDao.class) {
                if (sHelper == null) {
                    sHelper = new Helper(AppContextUtils.getContext());
                }
            }
        }
        return sHelper.getDao(TaskRecord.class);
    }

    private static final class Helper extends OrmLiteSqliteOpenHelper {
        Helper(Context context) {
            super(context, "cs_task.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, TaskRecord.class);
            } catch (SQLException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        }
    }
}
