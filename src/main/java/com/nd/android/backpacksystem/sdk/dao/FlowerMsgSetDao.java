package com.nd.android.backpacksystem.sdk.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.nd.android.backpacksystem.sdk.bean.FlowerMsgSet;
import com.nd.android.backpacksystem.sdk.helper.SendFlowerDbHelper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.sql.SQLException;

/**
 * The message sets kept on the device, one per user and type; a failure of the database is logged
 * (a set not read is none).
 */
public class FlowerMsgSetDao {

    private Dao<FlowerMsgSet, Long> dao() throws SQLException {
        return SendFlowerDbHelper.getInstance().getDao(FlowerMsgSet.class);
    }

    /** The user's message set of the type, or null. */
    public FlowerMsgSet getData(long uid, int type) {
        try {
            return dao().queryBuilder().where().eq("uid", uid).and().eq("type", type).queryForFirst();
        } catch (SQLException e) {
            Logger.e("FlowerMsgSetDao", e.getMessage());
            return null;
        }
    }

    /** Keeps the set in place of the user's set of its type. */
    public void saveData(FlowerMsgSet data) {
        try {
            DeleteBuilder<FlowerMsgSet, Long> delete = dao().deleteBuilder();
            delete.where().eq("uid", data.getUid()).and().eq("type", data.getType());
            delete.delete();
            dao().create(data);
        } catch (SQLException e) {
            Logger.e("FlowerMsgSetDao", e.getMessage());
        }
    }
}
