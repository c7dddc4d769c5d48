package com.nd.android.backpacksystem.sdk.dao;

import com.j256.ormlite.dao.Dao;
import com.nd.android.backpacksystem.sdk.bean.FlowerSendStatus;
import com.nd.android.backpacksystem.sdk.helper.SendFlowerDbHelper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.sql.SQLException;

/**
 * When the user last sent flowers to each other user, kept on the device.
 */
public class FlowerSendStatusDao {

    private Dao<FlowerSendStatus, String> dao() throws SQLException {
        return SendFlowerDbHelper.getInstance().getDao(FlowerSendStatus.class);
    }

    public FlowerSendStatus getData(long uid, long toUid) throws SQLException {
        return dao().queryForId(FlowerSendStatus.key(uid, toUid));
    }

    public void saveData(long uid, long toUid, long time) {
        try {
            dao().createOrUpdate(new FlowerSendStatus(uid, toUid, time));
        } catch (SQLException e) {
            Logger.e("FlowerSendStatusDao", e.getMessage());
        }
    }
}
