package com.nd.android.backpacksystem.sdk.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Calendar;

/**
 * When a user last sent flowers to another user (kept on the device).
 */
@DatabaseTable(tableName = "flower_send_status")
public class FlowerSendStatus {
    @DatabaseField(id = true)
    private String key;
    @DatabaseField
    private long time;

    public FlowerSendStatus() {
    }

    public FlowerSendStatus(long uid, long toUid, long time) {
        this.key = key(uid, toUid);
        this.time = time;
    }

    public static String key(long uid, long toUid) {
        return uid + "/" + toUid;
    }

    /** Whether flowers were sent today. */
    public boolean isSend() {
        Calendar today = Calendar.getInstance();
        Calendar sent = Calendar.getInstance();
        sent.setTimeInMillis(time);
        return today.get(Calendar.YEAR) == sent.get(Calendar.YEAR)
                && today.get(Calendar.DAY_OF_YEAR) == sent.get(Calendar.DAY_OF_YEAR);
    }
}
