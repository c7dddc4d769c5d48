package com.nd.android.backpacksystem.sdk.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.smartcan.commons.util.logger.Logger;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The backpack's database of item types (each stored as the service gave it), which fills the
 * memory cache again after a restart.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "backpack_system.db";
    private static final String TABLE = "item_type";
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public DBHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (item_type_id INTEGER PRIMARY KEY, json TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public List<ItemType> getAllItemType() {
        List<ItemType> result = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"json"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                ItemType itemType = parse(cursor.getString(0));
                if (itemType != null) {
                    result.add(itemType);
                }
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /** Stores the item type; an existing one is replaced only when replace is true. */
    public void insertOrUpdateItemType(ItemType itemType, boolean replace) {
        ContentValues values = new ContentValues();
        values.put("item_type_id", itemType.getItemTypeId());
        try {
            values.put("json", MAPPER.writeValueAsString(itemType));
        } catch (IOException e) {
            Logger.e("DBHelper", "insertOrUpdateItemType: " + e.getMessage());
            return;
        }
        getWritableDatabase().insertWithOnConflict(TABLE, null, values,
                replace ? SQLiteDatabase.CONFLICT_REPLACE : SQLiteDatabase.CONFLICT_IGNORE);
    }

    /** The thanks messages of the stored item type, or null. */
    public String[] getThankMessages(int itemTypeId) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"json"}, "item_type_id = ?",
                new String[]{String.valueOf(itemTypeId)}, null, null, null);
        try {
            ItemType itemType = cursor.moveToFirst() ? parse(cursor.getString(0)) : null;
            return itemType == null ? null : itemType.getReceiveMsg();
        } finally {
            cursor.close();
        }
    }

    public void beginTransaction() {
        getWritableDatabase().beginTransaction();
    }

    /** Commits the writes since beginTransaction. */
    public void endTransaction() {
        SQLiteDatabase db = getWritableDatabase();
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    public void clearDatabase() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    private static ItemType parse(String json) {
        try {
            return MAPPER.readValue(json, ItemType.class);
        } catch (IOException e) {
            Logger.e("DBHelper", "parse: " + e.getMessage());
            return null;
        }
    }
}
