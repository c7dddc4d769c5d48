/*
 * Keeps recent search words per search type in a SQLite table through a lazily created singleton
 * helper. insertSearchWord uses querySearchWords to decide between refreshing an existing word and
 * inserting a new one, and it deletes the oldest row first when 20 are stored. Every method stores
 * the database handle in the shared db field before it polls the lock in dbIsLock. The public
 * methods are synchronized on the instance, and none of them rethrows an exception.
 */
package com.nd.cloudoffice.selectlist.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.nd.cloudoffice.selectlist.config.SelectConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class BizDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Shared handle that each method reassigns before use. dbIsLock reads this field, so it must
     * be set before that call.
     */
    private SQLiteDatabase db;
    private static BizDatabaseHelper instance = null;
    /**
     * The fixed-width "yyyy-MM-dd HH:mm:ss" text sorts in time order, so "order by create_time
     * desc" puts the newest word first. For example, "2020-01-09 ..." sorts before "2020-01-10
     * ...".
     */
    public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private final String CREATE_SEARCH_WORD_TABLE = "create table if not exists ct_search("
            + "search_word text,"
            + "create_time text, "
            + "type text)";
    private final String CREATE_FILTER_OPTION_TABLE = "create table if not exists ct_filter_option(ot_type text, ot_name text, ot_id text, ot_count integer)";


    public BizDatabaseHelper(Context context, String mDatabasePath,
                             String mDatabaseName) {
        // The file name is mDatabaseName plus ".db" and the schema version is 15. mDatabasePath is
        // not passed to the superclass.
        super(context, mDatabaseName + ".db", null, 15);
    }

    /**
     * Creates the helper on the first call with that call's Context, and later calls return the
     * same instance.
     */
    public static BizDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new BizDatabaseHelper(context, SelectConfig.CRM_SEARCH_DATABASE_PATH,
                    SelectConfig.CRM_SEARCH_DATABASE_NAME);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        this.db = db;
        db.execSQL(CREATE_SEARCH_WORD_TABLE);
        db.execSQL(CREATE_FILTER_OPTION_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The create statements skip tables that already exist, so stored search words are kept.
        db.execSQL(CREATE_SEARCH_WORD_TABLE);
        db.execSQL(CREATE_FILTER_OPTION_TABLE);
    }

    /**
     * 数据库被锁定时阻塞等待
     */
    private void dbIsLock() {
        // Polls every 10 ms until neither another thread nor the current thread holds the database
        // lock. An interrupt is only printed, and the loop keeps waiting.
        while (db.isDbLockedByOtherThreads() || db.isDbLockedByCurrentThread()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 插入搜索词
     */
    public synchronized boolean insertSearchWord(String word,String searchtype) {
        try {
            // querySearchWords returns null when there are no rows, so each use below checks
            // Utils.notEmpty first.
            List<String> searchWords = querySearchWords(searchtype);
            if (Utils.notEmpty(searchWords) && searchWords.contains(word)) {
                // A repeated word gets a new timestamp instead of a second row, which moves it to
                // the top of the list.
                updateWordCreateTime(word,searchtype);
            } else {
                //如果数据库已经保存了20条搜索信息，就删掉最早的那条
                if (Utils.notEmpty(searchWords) && searchWords.size() == 20) {
                    // The list is ordered newest first, so the last element is the oldest. With 20
                    // stored, it is deleted and the insert brings the count back to 20. The check
                    // is an exact match on 20.
                    deleteSearchWord(searchWords.get(searchWords.size()-1),searchtype);
                }

                db = this.getWritableDatabase();
                dbIsLock();
                ContentValues cv = new ContentValues();
                cv.put("search_word", word);
                cv.put("create_time", format.format(new Date()));
                cv.put("type",searchtype);
                // "search_word" is the null-column hack, used only when the values would otherwise
                // be empty.
                db.insert("ct_search", "search_word", cv);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // closeDB has an empty body, so the database stays open across calls.
            closeDB();
        }
        return true;
    }

    /**
     * 查询搜索词列表
     */
    public synchronized List<String> querySearchWords(String searchtype) {
        // Callers get null, not an empty list, when no rows match or when the query throws.
        List<String> searchWords = null;
        try {
            db = this.getReadableDatabase();
            dbIsLock();
            Cursor c = db.rawQuery("select * from ct_search where type = ? order by create_time desc", new String[] {searchtype});
            if (c != null && c.getCount()>0) {
                searchWords = new ArrayList<>();
                while (c.moveToNext()) {
                    String searchWord = c.getString(c.getColumnIndex("search_word"));
                    searchWords.add(searchWord);
                }
            }
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDB();
        }

        return searchWords;
    }

    /**
     * 删除搜索词
     */
    public synchronized boolean deleteSearchWord(String word,String searchtype) {
        try {
            db = this.getWritableDatabase();
            dbIsLock();
            // Removes every row that matches both the word and the type, including any duplicates.
            // An exception turns into false and is not logged.
            db.delete("ct_search", "search_word=? and type = ?", new String[] { word,searchtype });
        } catch (Exception e) {
            return false;
        } finally {
            closeDB();
        }
        return true;
    }

    /**
     * 清空搜索词
     */
    public synchronized boolean clearSearchWord(String searchtype) {
        try {
            db = this.getWritableDatabase();
            dbIsLock();
            // Removes only the rows of the given type, so the words of other search types are
            // kept.
            db.delete("ct_search", "type = ?", new String[]{searchtype});
        } catch (Exception e) {
            return false;
        } finally {
            closeDB();
        }
        return true;
    }

    /**
     * 更新创建时间
     * @param word 搜索关键字
     */
    public synchronized boolean updateWordCreateTime(String word,String searchtype) {
        try {
            db = this.getWritableDatabase();
            dbIsLock();
            ContentValues cv = new ContentValues();
            cv.put("create_time", format.format(new Date()));
            // Updates every row matching the word and type to the current time, which reorders it
            // in querySearchWords.
            db.update("ct_search", cv, "search_word=? and type = ?", new String[] { word,searchtype });
        } catch (Exception e) {
            return false;
        } finally {
            closeDB();
        }
        return true;
    }

    public void closeDB() {
    }



}
