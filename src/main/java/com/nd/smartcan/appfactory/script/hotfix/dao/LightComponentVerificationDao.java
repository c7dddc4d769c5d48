package com.nd.smartcan.appfactory.script.hotfix.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.smartcan.appfactory.script.hotfix.bean.LightVerificationInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The fingerprints of the downloaded light components' files, by file path.
 */
public final class LightComponentVerificationDao {

    private static final LightComponentVerificationDao INSTANCE = new LightComponentVerificationDao();

    private LightComponentVerificationDao() {
    }

    public static LightComponentVerificationDao getInstance() {
        return INSTANCE;
    }

    private static ContentValues values(LightVerificationInfo o) {
        ContentValues v = new ContentValues();
        v.put("file_name", o.getFileName());
        v.put("component_id", o.getComponentId());
        v.put("type", o.getType());
        v.put("md5", o.getMd5());
        return v;
    }

    public synchronized void insert(LightVerificationInfo o) {
        LightDbHelper.db().insertWithOnConflict(LightDbHelper.VERIFICATION, null, values(o), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void update(LightVerificationInfo o) {
        LightDbHelper.db().update(LightDbHelper.VERIFICATION, values(o), "file_name = ?", new String[]{o.getFileName()});
    }

    public synchronized LightVerificationInfo queryForId(String fileName) {
        List<LightVerificationInfo> list = query("file_name = ?", new String[]{fileName});
        return list.isEmpty() ? null : list.get(0);
    }

    public synchronized List<LightVerificationInfo> queryByComponent(String componentId, int type) {
        return query("component_id = ? AND type = ?", new String[]{componentId, String.valueOf(type)});
    }

    private List<LightVerificationInfo> query(String where, String[] args) {
        List<LightVerificationInfo> result = new ArrayList<>();
        Cursor c = LightDbHelper.db().query(LightDbHelper.VERIFICATION,
                new String[]{"file_name", "component_id", "type", "md5"}, where, args, null, null, null);
        try {
            while (c.moveToNext()) {
                LightVerificationInfo o = new LightVerificationInfo();
                o.setFileName(c.getString(0));
                o.setComponentId(c.getString(1));
                o.setType(c.getInt(2));
                o.setMd5(c.getString(3));
                result.add(o);
            }
        } finally {
            c.close();
        }
        return result;
    }

    public synchronized void clear() {
        LightDbHelper.db().delete(LightDbHelper.VERIFICATION, null, null);
    }
}
