package com.nd.android.weiboui.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 音视频本地存储: where a downloaded attachment (its content service dentry) is on the device.
 */
@DatabaseTable(tableName = "weibo_audio_video_local")
public class AudioOrVideoLocalStorageInfo {

    @DatabaseField(id = true, columnName = "dentry_id")
    private String dentryId;

    @DatabaseField(columnName = "local_path")
    private String weiboVideoLocalStoragePath;

    public String getDentryId() {
        return dentryId;
    }

    public void setDentryId(String dentryId) {
        this.dentryId = dentryId;
    }

    public String getWeiboVideoLocalStoragePath() {
        return weiboVideoLocalStoragePath;
    }

    public void setWeiboVideoLocalStoragePath(String weiboVideoLocalStoragePath) {
        this.weiboVideoLocalStoragePath = weiboVideoLocalStoragePath;
    }
}
