/*
 * Reads and writes rows of the avatar table, keyed by user_id and dated by the text in
 * update_time. Every method takes the database from the inherited openDB, works inside a
 * transaction, and gives it back through closeDB. Date filters compare update_time as a plain
 * string against today and tomorrow strings that BirthdayWishesUtils produces from a reference
 * Date, so stored values must use that same format to match. Read methods build one
 * BirthdayWishesAvatar per row, looking columns up by name.
 */
package com.nd.module_birthdaywishes.db.operators;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.nd.module_birthdaywishes.db.operators.abs.AbstractDBOperator;
import com.nd.module_birthdaywishes.model.BirthdayWishesAvatar;
import com.nd.module_birthdaywishes.sdk.util.BirthdayWishesUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 生日祝福头像信息表 birthdaywishes_avatar_info 的操作类
 */
public class AvatarInfoOperator extends AbstractDBOperator {
    private AvatarInfoOperator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static final String TAG = "AvatarInfoOperator";

    /**
     * 插入，或者更新枫叶头像
     *
     * @param list 头像实体类集合
     */
    public static void insertOrUpdateBirthdayWishesAvatar(Context context, List<BirthdayWishesAvatar> list) {
        // A null or empty list returns before anything is opened, so no matching closeDB is owed.
        if (list == null || list.isEmpty()) {
            return;
        }
        SQLiteDatabase db = openDB(context);
        db.beginTransaction();
        try {
            for (BirthdayWishesAvatar brithday : list) {
                ContentValues cv = new ContentValues();
                cv.put("user_id", brithday.getUser_id());
                cv.put("avatar_url", brithday.getAvatar_url());
                cv.put("download_state", brithday.getDownload_state());
                cv.put("update_time", brithday.getUpdate_time());
                // Upsert by user_id: every row with this user_id is updated, and a row is inserted
                // only when none matched. Example: with user a stored and user b not, a's update
                // returns 1, while b's returns 0 and b is inserted.
                int update = db.update("birthdaywishes_avatar_info", cv, "user_id=?",
                        new String[]{brithday.getUser_id()});
                if (update <= 0) {
                    db.insert("birthdaywishes_avatar_info", null, cv);
                }
            }

            // The whole list commits together; an exception on any item rolls back all earlier
            // items of this call and propagates to the caller.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        closeDB();
    }

    /**
     * 更新枫叶头像
     *
     * @param userId         用户id
     * @param avatarUrl      枫叶头像url
     * @param downloadState  下载状态
     */
    public static void updateBirthdayWishesAvatar(Context context, String userId, String avatarUrl, int downloadState) {
        SQLiteDatabase db = openDB(context);
        ContentValues contentValues = new ContentValues();
        // Only the URL and download state change; update_time keeps its value, and an unknown
        // userId updates no row and inserts nothing.
        contentValues.put("avatar_url", avatarUrl);
        contentValues.put("download_state", downloadState);
        db.beginTransaction();
        try {
            db.update("birthdaywishes_avatar_info", contentValues, "user_id=?",
                    new String[]{userId});

            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Failures are printed and swallowed, leaving the row unchanged because the
            // transaction is not marked successful.
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        closeDB();
    }

    /**
     * 根据下载的状态获取枫叶
     *
     * @param downloadState 下载状态
     * @return 返回 BirthdayWishesAvatar 集合
     */
    public static List<BirthdayWishesAvatar> getBirthdayWishesAvatar(Context context, int downloadState) {
        SQLiteDatabase db = openDB(context);
        db.beginTransaction();

        List<BirthdayWishesAvatar> servers = null;
        // Matches rows whose download_state equals the given value, bound as its decimal string.
        Cursor cursor = db.query("birthdaywishes_avatar_info", null,
                "download_state=?", new String[]{String.valueOf(downloadState)},
                null, null, null);
        try {
            // The result is an empty list, not null, when no row matches.
            servers = new ArrayList<>();
            while (cursor.moveToNext()) {
                BirthdayWishesAvatar birthdayWishesAvatar = new BirthdayWishesAvatar();
                birthdayWishesAvatar.setUser_id(cursor.getString(cursor.getColumnIndex
                        ("user_id")));
                birthdayWishesAvatar.setAvatar_url(cursor.getString(cursor.getColumnIndex
                        ("avatar_url")));
                birthdayWishesAvatar.setDownload_state(cursor.getInt(cursor.getColumnIndex
                        ("download_state")));
                birthdayWishesAvatar.setUpdate_time(cursor.getString(cursor.getColumnIndex
                        ("update_time")));
                servers.add(birthdayWishesAvatar);
            }

            db.setTransactionSuccessful();
        } finally {
            // Ends the transaction, closes the cursor and releases the database even when reading
            // throws; the exception still reaches the caller.
            db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
            closeDB();
        }
        return servers;
    }

    /**
     * 根据时间删掉之前的头像信息
     */
    public static void deleteBirthdayWishesAvatar(Context context, Date date) {
        SQLiteDatabase db = openDB(context);
        String s = BirthdayWishesUtils.formatDate(date);
        String nextDay = BirthdayWishesUtils.getTomorrowDate(date);
        db.beginTransaction();
        try {
            // Keeps only rows stamped with the reference day or the day after and deletes every
            // other date, earlier or later. Rows whose update_time is NULL are kept, because a
            // comparison with NULL is never true in SQL.
            db.delete("birthdaywishes_avatar_info",
                    "update_time!=? and update_time!=?",
                    new String[]{s, nextDay});
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        closeDB();
    }

    /**
     * 根据时间获取之前的头像 今天之前的
     *
     * @param context 上下文
     * @param date    传入参照的日期，主要根据此日期判断是明天还是其他之类的
     * @return 返回 BirthdayWishesAvatar 集合
     */
    public static List<BirthdayWishesAvatar> getBirthdayWishesAvatarByBeforeToday(Context context, Date date) {

        SQLiteDatabase db = openDB(context);
        String today = BirthdayWishesUtils.formatDate(date);
        String tomorrow = BirthdayWishesUtils.getTomorrowDate(date);

        List<BirthdayWishesAvatar> servers = new ArrayList<>();
        db.beginTransaction();

        // Selects every row dated neither today nor tomorrow, so dates after tomorrow are returned
        // too; rows with a NULL update_time are excluded.
        String sql = "select * from birthdaywishes_avatar_info where update_time!=? and update_time!=? ";

        Cursor cursor = db.rawQuery(sql, new String[]{today, tomorrow});
        try {
            while (cursor.moveToNext()) {
                BirthdayWishesAvatar birthdayWishesAvatar = new BirthdayWishesAvatar();
                birthdayWishesAvatar.setUser_id(cursor.getString(cursor.getColumnIndex
                        ("user_id")));
                birthdayWishesAvatar.setAvatar_url(cursor.getString(cursor.getColumnIndex
                        ("avatar_url")));
                birthdayWishesAvatar.setDownload_state(cursor.getInt(cursor.getColumnIndex
                        ("download_state")));
                birthdayWishesAvatar.setUpdate_time(cursor.getString(cursor.getColumnIndex
                        ("update_time")));
                servers.add(birthdayWishesAvatar);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            // A failure mid-read is logged, and the rows read so far are still returned.
            Log.e(TAG, "getBirthdayWishesAvatarByBeforeToday: ", e);
        } finally {
            db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        closeDB();
        return servers;
    }

    /**
     * 获取今天和明天的头像
     *
     * @param context 上下文
     * @param date    传入参照的日期，主要根据此日期判断是明天还是其他之类的
     * @return 返回 BirthdayWishesAvatar 集合
     */
    public static List<BirthdayWishesAvatar> getBirthdayWishesAvatarTodayAndAfterDay(Context context, Date date) {

        SQLiteDatabase db = openDB(context);
        String today = BirthdayWishesUtils.formatDate(date);
        String tomorrow = BirthdayWishesUtils.getTomorrowDate(date);

        List<BirthdayWishesAvatar> servers = new ArrayList<>();
        db.beginTransaction();

        // The exact complement of the filter in getBirthdayWishesAvatarByBeforeToday, except that
        // rows with a NULL update_time appear in neither result.
        String sql = "select * from birthdaywishes_avatar_info where update_time=? or update_time=?";

        Cursor cursor = db.rawQuery(sql, new String[]{today, tomorrow});
        try {
            while (cursor.moveToNext()) {
                BirthdayWishesAvatar birthdayWishesAvatar = new BirthdayWishesAvatar();
                birthdayWishesAvatar.setUser_id(cursor.getString(cursor.getColumnIndex
                        ("user_id")));
                birthdayWishesAvatar.setAvatar_url(cursor.getString(cursor.getColumnIndex
                        ("avatar_url")));
                birthdayWishesAvatar.setDownload_state(cursor.getInt(cursor.getColumnIndex
                        ("download_state")));
                birthdayWishesAvatar.setUpdate_time(cursor.getString(cursor.getColumnIndex
                        ("update_time")));
                servers.add(birthdayWishesAvatar);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "getBirthdayWishesAvatarByAfterDay: ", e);
        } finally {
            db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }
        // Released after the finally block; because exceptions in the loop are caught above, the
        // handle is still released when reading fails.
        closeDB();
        return servers;
    }
}
