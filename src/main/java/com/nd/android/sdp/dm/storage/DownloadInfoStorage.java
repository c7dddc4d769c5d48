package com.nd.android.sdp.dm.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.dm.state.State;

import java.io.File;

/**
 * The download manager's record of each download, by url, in its own database.
 */
public class DownloadInfoStorage extends SQLiteOpenHelper {

    private static final String TABLE = "download_info";
    private static final String[] COLUMNS = {"url", "state", "md5", "file_path", "current_size", "total_size", "http_state"};

    public DownloadInfoStorage(Context context) {
        super(context, "sdp_download_manager.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (url TEXT PRIMARY KEY, state TEXT, md5 TEXT, file_path TEXT,"
                + " current_size INTEGER, total_size INTEGER, http_state INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Writes the record of info's url; an info without an md5 keeps the one recorded.
     */
    public synchronized void save(IDownloadInfo info) {
        ContentValues values = new ContentValues();
        values.put("url", info.getUrl());
        values.put("state", info.getState().name());
        if (info.getMd5() != null) {
            values.put("md5", info.getMd5());
        }
        values.put("file_path", info.getFilePath());
        values.put("current_size", info.getCurrentSize());
        values.put("total_size", info.getTotalSize());
        values.put("http_state", info.getHttpState());
        SQLiteDatabase db = getWritableDatabase();
        if (db.update(TABLE, values, "url = ?", new String[]{info.getUrl()}) == 0) {
            db.insert(TABLE, null, values);
        }
    }

    public synchronized void setState(String url, State state) {
        ContentValues values = new ContentValues();
        values.put("state", state.name());
        getWritableDatabase().update(TABLE, values, "url = ?", new String[]{url});
    }

    /**
     * Downloads left running by an earlier process are paused.
     */
    public synchronized void pauseAll() {
        ContentValues values = new ContentValues();
        values.put("state", State.PAUSING.name());
        getWritableDatabase().update(TABLE, values, "state = ?", new String[]{State.DOWNLOADING.name()});
    }

    /**
     * Fills info from the record of url.
     *
     * @return false when there is none
     */
    public synchronized boolean read(String url, IDownloadInfo info) {
        Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, "url = ?", new String[]{url}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return false;
            }
            info.setUrl(cursor.getString(0));
            info.setState(State.valueOf(cursor.getString(1)));
            info.setMd5(cursor.getString(2));
            info.setFilePath(cursor.getString(3));
            info.setCurrentSize(cursor.getLong(4));
            info.setTotalSize(cursor.getLong(5));
            info.setHttpState(cursor.getInt(6));
            return true;
        } finally {
            cursor.close();
        }
    }

    /**
     * The file of a finished download with this md5 that is still there, or null.
     */
    public synchronized File findFinished(String md5) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"file_path"}, "md5 = ? AND state = ?",
                new String[]{md5, State.FINISHED.name()}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                File file = new File(cursor.getString(0));
                if (file.exists()) {
                    return file;
                }
            }
            return null;
        } finally {
            cursor.close();
        }
    }
}
