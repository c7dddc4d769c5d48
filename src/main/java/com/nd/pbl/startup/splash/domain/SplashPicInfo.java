/*
 * Describes one splash picture for both ORMLite, as table StartupAlertSplashPic, and Jackson. It
 * holds a validity window, a display duration in seconds, the remote image_url and a local
 * file_path that never comes from JSON. It also defines the colon-separated text form that
 * SplashPicDb stores.
 */
package com.nd.pbl.startup.splash.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Splash页面存放图片信息
 */
@DatabaseTable(tableName = "StartupAlertSplashPic")
public class SplashPicInfo {

    @DatabaseField(columnName = "record_id", id = true)
    @JsonProperty("record_id")
    public String record_id;

    @DatabaseField(canBeNull = false, columnName = "start_time", index = true)
    @JsonProperty("start_time")
    public long start_time = 0;

    /**
     * Defaults to Long.MAX_VALUE, so an entry with no end time stays valid indefinitely.
     */
    @DatabaseField(canBeNull = false, columnName = "end_time", index = true)
    @JsonProperty("end_time")
    public long end_time = Long.MAX_VALUE;

    @DatabaseField(columnName = "time")
    @JsonProperty("time")
    public double time;

    /**
     * 本地图片文件路径
     */
    @JsonIgnore
    @DatabaseField(canBeNull = false, columnName = "file_path")
    public String file_path;

    @DatabaseField(columnName = "image_url")
    @JsonProperty("image_url")
    public String image_url = "";

    public SplashPicInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Only the four fields are written, so record_id and image_url are lost after a round trip
     * through SplashPicDb.
     */
    @Override
    public String toString() {
        return start_time + ":" + end_time + ":" + time + ":" + file_path;
    }

    public static SplashPicInfo fromString(String s) {
        SplashPicInfo entry = new SplashPicInfo();

        try {
            // A limit of 4 keeps any colons inside file_path in the last part. If parsing fails,
            // the fields already set are kept and the rest keep their defaults; for "abc" the
            // result is start 0, end Long.MAX_VALUE and a null file_path, which getLivingInfo
            // skips.
            String[] sArr = s.split(":", 4);
            entry.start_time = Long.parseLong(sArr[0]);
            entry.end_time = Long.parseLong(sArr[1]);
            entry.time = Double.parseDouble(sArr[2]);
            entry.file_path = sArr[3];
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entry;
    }
}
