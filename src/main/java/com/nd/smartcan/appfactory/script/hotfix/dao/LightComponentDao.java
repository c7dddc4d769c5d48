package com.nd.smartcan.appfactory.script.hotfix.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The light components in use.
 */
public final class LightComponentDao {

    private static final LightComponentDao INSTANCE = new LightComponentDao();

    private LightComponentDao() {
    }

    public static LightComponentDao getInstance() {
        return INSTANCE;
    }

    private static ContentValues values(LightComponent c) {
        ContentValues v = new ContentValues();
        v.put("component_id", c.getComponentId());
        v.put("type", c.getType());
        v.put("create_time", c.getCreateTime());
        v.put("location", c.getLocation() == null ? null : c.getLocation().name());
        v.put("host", c.getHost());
        return v;
    }

    /**
     * Adds (or replaces) the components, in one transaction when inTransaction is true.
     */
    public synchronized void insert(List<LightComponent> list, boolean inTransaction) throws SQLException {
        SQLiteDatabase db = LightDbHelper.db();
        if (inTransaction) {
            db.beginTransaction();
        }
        try {
            for (LightComponent c : list) {
                if (db.insertWithOnConflict(LightDbHelper.COMPONENT, null, values(c), SQLiteDatabase.CONFLICT_REPLACE) < 0) {
                    throw new SQLException("cannot save " + c);
                }
            }
            if (inTransaction) {
                db.setTransactionSuccessful();
            }
        } finally {
            if (inTransaction) {
                db.endTransaction();
            }
        }
    }

    public void addLightComponentList(List<LightComponent> list) throws SQLException {
        insert(list, true);
    }

    public synchronized void update(LightComponent c) {
        LightDbHelper.db().insertWithOnConflict(LightDbHelper.COMPONENT, null, values(c), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized List<LightComponent> queryAll() {
        List<LightComponent> result = new ArrayList<>();
        Cursor c = LightDbHelper.db().query(LightDbHelper.COMPONENT,
                new String[]{"component_id", "type", "create_time", "location", "host"}, null, null, null, null, null);
        try {
            while (c.moveToNext()) {
                String location = c.getString(3);
                result.add(new LightComponent(c.getString(0), c.getInt(1), c.getLong(2),
                        location == null ? LightComponent.Location.ASSET : LightComponent.Location.valueOf(location),
                        c.getString(4)));
            }
        } finally {
            c.close();
        }
        return result;
    }

    public synchronized void clear() {
        LightDbHelper.db().delete(LightDbHelper.COMPONENT, null, null);
    }
}
