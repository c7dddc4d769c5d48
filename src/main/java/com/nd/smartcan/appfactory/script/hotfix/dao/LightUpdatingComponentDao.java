package com.nd.smartcan.appfactory.script.hotfix.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.smartcan.appfactory.script.hotfix.bean.LightUpdatingComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * The downloaded light component versions waiting to be put in place.
 */
public final class LightUpdatingComponentDao {

    private static final LightUpdatingComponentDao INSTANCE = new LightUpdatingComponentDao();

    private LightUpdatingComponentDao() {
    }

    public static LightUpdatingComponentDao getInstance() {
        return INSTANCE;
    }

    public synchronized void save(LightUpdatingComponent u) {
        ContentValues v = new ContentValues();
        v.put("component_id", u.getComponentId());
        v.put("type", u.getType());
        v.put("create_time", u.getCreateTime());
        v.put("host", u.getHost());
        v.put("file_md5", u.getFileMd5());
        LightDbHelper.db().insertWithOnConflict(LightDbHelper.UPDATING, null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void delete(String componentId) {
        LightDbHelper.db().delete(LightDbHelper.UPDATING, "component_id = ?", new String[]{componentId});
    }

    public synchronized List<LightUpdatingComponent> queryAll() {
        List<LightUpdatingComponent> result = new ArrayList<>();
        Cursor c = LightDbHelper.db().query(LightDbHelper.UPDATING,
                new String[]{"component_id", "type", "create_time", "host", "file_md5"}, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                LightUpdatingComponent u = new LightUpdatingComponent();
                u.setComponentId(c.getString(0));
                u.setType(c.getInt(1));
                u.setCreateTime(c.getLong(2));
                u.setHost(c.getString(3));
                u.setFileMd5(c.getString(4));
                result.add(u);
            }
        } finally {
            c.close();
        }
        return result;
    }

    public synchronized void clear() {
        LightDbHelper.db().delete(LightDbHelper.UPDATING, null, null);
    }
}
