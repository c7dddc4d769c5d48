package com.nd.android.backpacksystem.sdk.helper;

import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.nd.android.backpacksystem.sdk.bean.FlowerMsgSet;
import com.nd.android.backpacksystem.sdk.bean.FlowerSendStatus;
import com.nd.android.backpacksystem.sdk.bean.SendFlowerData;
import com.nd.smartcan.appfactory.AppFactory;

import java.sql.SQLException;

/**
 * The flowers' database on the device: the message sets, the sendings to each user and the
 * flowers to send back.
 */
public final class SendFlowerDbHelper extends OrmLiteSqliteOpenHelper {
    private static SendFlowerDbHelper sInstance;

    private SendFlowerDbHelper() {
        super(AppFactory.instance().getApplicationContext(), "send_flower.db", null, 1);
    }

    public static synchronized SendFlowerDbHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SendFlowerDbHelper();
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTableIfNotExists(connectionSource, FlowerMsgSet.class);
            TableUtils.createTableIfNotExists(connectionSource, FlowerSendStatus.class);
            TableUtils.createTableIfNotExists(connectionSource, SendFlowerData.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    @Override
    public synchronized void close() {
        super.close();
        sInstance = null;
    }
}
