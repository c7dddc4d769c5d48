package com.nd.android.backpacksystem.sdk.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.nd.android.backpacksystem.sdk.bean.SendFlowerData;
import com.nd.android.backpacksystem.sdk.bean.SendFlowerPostData;
import com.nd.android.backpacksystem.sdk.helper.SendFlowerDbHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * The flowers to send back to their givers, kept on the device per receiver: listed, stored,
 * marked sent back (status 1) when a batch goes, and marked failed when it does not.
 */
public final class SendFlowerDataDao {
    private static final SendFlowerDataDao INSTANCE = new SendFlowerDataDao();

    private SendFlowerDataDao() {
    }

    public static SendFlowerDataDao getInstance() {
        return INSTANCE;
    }

    private Dao<SendFlowerData, String> dao() throws SQLException {
        return SendFlowerDbHelper.getInstance().getDao(SendFlowerData.class);
    }

    /** The receiver's flowers not sent back yet, at least flowerLevel from one giver, newest first. */
    public List<SendFlowerData> getRebateFlowerData(String toUid, long offset, long limit, int flowerLevel)
            throws SQLException {
        return dao().queryBuilder().orderBy("lastTime", false).offset(offset).limit(limit)
                .where().eq("toUid", toUid).and().eq("status", 0).and().ge("mount", flowerLevel).query();
    }

    public void insertOrUpdateList(List<SendFlowerData> list) throws SQLException {
        for (SendFlowerData data : list) {
            if (data != null) {
                data.key();
                dao().createOrUpdate(data);
            }
        }
    }

    public void deleteOneUserFlowerData(String toUid) throws SQLException {
        DeleteBuilder<SendFlowerData, String> delete = dao().deleteBuilder();
        delete.where().eq("toUid", toUid);
        delete.delete();
    }

    /** The givers of the batches are sent back to: status 1. */
    public void updateRebateStatus(List<SendFlowerPostData> list) throws SQLException {
        mark(list, 1, 0);
    }

    /** The batch did not go: its givers are to be sent back again, marked failed. */
    public void revertRebateData(SendFlowerPostData postData) throws SQLException {
        mark(java.util.Collections.singletonList(postData), 0, 1);
    }

    private void mark(List<SendFlowerPostData> list, int status, int failed) throws SQLException {
        for (SendFlowerPostData postData : list) {
            if (postData.getItems() == null) {
                continue;
            }
            for (SendFlowerPostData.SendFlowerPostDataItem item : postData.getItems()) {
                UpdateBuilder<SendFlowerData, String> update = dao().updateBuilder();
                update.updateColumnValue("status", status);
                update.updateColumnValue("failed", failed);
                update.where().eq("fromUid", item.getUid()).and().eq("lastTime", item.getLastTime());
                update.update();
            }
        }
    }

    /** Stores the giver's birthday; the number of rows changed. */
    public int updateBirth(SendFlowerData data) throws SQLException {
        UpdateBuilder<SendFlowerData, String> update = dao().updateBuilder();
        update.updateColumnValue("birth", data.getBirth());
        update.where().eq("fromUid", data.getFromUid());
        return update.update();
    }
}
