/*
 * Stores the list of splash pictures as one string in private SharedPreferences. Each entry is
 * written in SplashPicInfo.toString form followed by "||", and is read back with
 * SplashPicInfo.fromString. Reads filter that list to pictures whose time window covers a given
 * moment, then pick the first whose file exists on disk.
 */
package com.nd.pbl.startup.splash.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.nd.pbl.startup.splash.domain.SplashPicInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 启动页图片数据库
 */
public class SplashPicDb {

    private static final String KEY = "SplashPicDb";
    private static final String VALUE_SPLIT = "||";
    private static final String VALUE_SPLIT_REG = "\\|\\|";

    private final SharedPreferences preferences;

    public SplashPicDb(Context context) {
        preferences = context.getApplicationContext()
                .getSharedPreferences("com.nd.pbl.startup-alert-component", Context.MODE_PRIVATE);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Orders by the key -start_time*len+i, so the latest start comes first and ties keep input
     * order. With two items starting at 100 and 200, the keys are -200 and -399, so the 200 entry
     * is stored first. A null or empty list writes an empty string, which clears the stored list.
     */
    public void createOrUpdate(List<SplashPicInfo> infos) {
        StringBuilder sb = new StringBuilder();

        if (infos != null && infos.size() > 0) {
            Map<Long, SplashPicInfo> map = new TreeMap<>();
            int len = infos.size();
            for (int i = 0; i < len; i++) {
                SplashPicInfo info = infos.get(i);
                map.put(-info.start_time * len + i, info);
            }
            for (SplashPicInfo info : map.values()) {
                // Every entry, including the last, ends with "||"; String.split drops the trailing
                // empty piece on read.
                sb.append(info).append(VALUE_SPLIT);
            }
        }

        preferences.edit().putString(KEY, sb.toString()).apply();
    }

    public List<SplashPicInfo> queryForAll() {
        List<SplashPicInfo> list = new ArrayList<>();

        String listStr = preferences.getString(KEY, "");
        // An empty string means nothing is stored. An entry that fails to parse is still added,
        // carrying fromString's partial or default values.
        if (listStr.length() > 0) {
            String[] sArr = listStr.split(VALUE_SPLIT_REG);
            for (String s : sArr) {
                SplashPicInfo info = SplashPicInfo.fromString(s);
                list.add(info);
            }
        }

        return list;
    }

    public List<SplashPicInfo> getLivingList(long nowMillis) {
        List<SplashPicInfo> list = new ArrayList<>();

        for (SplashPicInfo info : queryForAll()) {
            if (info.start_time <= nowMillis && nowMillis <= info.end_time) {
                list.add(info);
            }
        }

        return list;
    }

    /**
     * Returns the first live entry in stored order whose file_path exists, which is the
     * latest-starting one; returns null when none qualifies.
     */
    public SplashPicInfo getLivingInfo(long nowMillis) {
        List<SplashPicInfo> list = getLivingList(nowMillis);
        if (list != null && !list.isEmpty()) {
            for (SplashPicInfo info : list) {
                if (info.file_path != null && new File(info.file_path).exists()) {
                    return info;
                }
            }
        }
        return null;
    }

}
