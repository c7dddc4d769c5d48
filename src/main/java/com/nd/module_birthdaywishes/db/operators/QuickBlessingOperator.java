/*
 * Stores each user's quick blessing phrases in a SQLite table and reads them back sorted by their
 * order column. Each database method works the same way. It opens the shared database through the
 * base class and does its work inside one transaction. It ends the transaction in a finally block
 * and closes the database before returning. getQuickBlessing drives the rest for the current user.
 * On first use it seeds the table from a string-array resource. When the language saved in
 * PreferenceStore differs from the current accept-language, it rewrites the seeded phrases from
 * that resource by their resid.
 */
package com.nd.module_birthdaywishes.db.operators;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.db.operators.abs.AbstractDBOperator;
import com.nd.module_birthdaywishes.db.tables.QuickBlessingTable;
import com.nd.module_birthdaywishes.model.BirthdayWishesQuickBlessing;
import com.nd.module_birthdaywishes.sdk.prefs.PreferenceStore;
import com.nd.module_birthdaywishes.sdk.util.ImUtil2;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import java.util.ArrayList;

/**
 *
 * 快捷祝福数据
 *
 */
public class QuickBlessingOperator extends AbstractDBOperator {

    /**
     * Log tag for the exceptions caught and logged in the methods below.
     */
    private static final String TAG = "QuickBlessingOperator";

    /**
     * The constructor is private, so the class is used only through its static methods.
     */
    private QuickBlessingOperator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns false without opening the database when the bean, its uid or its text is null or
     * empty; otherwise true only if at least one row was deleted.
     */
    public static boolean deleteQuickBlessing(Context context, BirthdayWishesQuickBlessing bean) {
        if (bean == null || TextUtils.isEmpty(bean.getUid()) || TextUtils.isEmpty(bean.getText())) {
            return false;
        }
        boolean del = false;

        SQLiteDatabase db = openDB(context);
        db.beginTransaction();
        try {
            // Rows are matched by text and uid, not by _id, so every row of that user with the
            // same text is removed at once.
            int num = db.delete(QuickBlessingTable.TABLE_NAME,
                    QuickBlessingTable.TEXT + "=? AND " + QuickBlessingTable.UID + "=?",
                    new String[]{bean.getText(), bean.getUid()});
            if (num > 0) {
                del = true;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "deleteQuickBlessing: ", e);
        } finally {
            db.endTransaction();
        }

        closeDB();

        return del;
    }

    /**
     * Maps each row for the uid to a bean, sorted ascending by _index; the list is empty, not
     * null, when nothing matches, and an exception while reading returns the rows read so far.
     */
    public static ArrayList<BirthdayWishesQuickBlessing> getAllQuickBlessing(Context context, String uid) {
        SQLiteDatabase db = openDB(context);
        db.beginTransaction();

        Cursor cursor = db.rawQuery("SELECT * FROM " + QuickBlessingTable.TABLE_NAME
                + " WHERE " + QuickBlessingTable.UID + " =? ORDER BY " + QuickBlessingTable.INDEX, new String[]{uid});

        ArrayList<BirthdayWishesQuickBlessing> list = new ArrayList<BirthdayWishesQuickBlessing>();

        try {
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    BirthdayWishesQuickBlessing bean = new BirthdayWishesQuickBlessing();
                    bean.set_id(cursor.getInt(cursor.getColumnIndex(BaseColumns._ID)));
                    bean.setOrder(cursor.getInt(cursor.getColumnIndex(QuickBlessingTable.INDEX)));
                    bean.setText(cursor.getString(cursor.getColumnIndexOrThrow(QuickBlessingTable.TEXT)));
                    bean.setResId(cursor.getInt(cursor.getColumnIndexOrThrow(QuickBlessingTable.RESID)));
                    bean.setUid(cursor.getString(cursor.getColumnIndex(QuickBlessingTable.UID)));
                    list.add(bean);
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "getAllQuickBlessing: ", e);
        } finally {
            // The transaction is ended before the cursor is closed; both run even when reading
            // throws.
            db.endTransaction();
            if (cursor != null) {
                cursor.close();
            }
        }

        closeDB();

        return list;
    }

    /**
     * 获取当前快捷祝福数据
     */
    public static ArrayList<BirthdayWishesQuickBlessing> getQuickBlessing(Context context) {

        // Rows are looked up under the current IM uid, so each user keeps a separate set of
        // phrases.
        String currentUid = ImUtil2.getCurrentUidString();
        ArrayList<BirthdayWishesQuickBlessing> quickBlessings = getAllQuickBlessing(context, currentUid);

        //数据未初始化且当前数据为空时写入默认祝福
        if (!PreferenceStore.getInstance().getBoolean("BIRTHDAYWISHES_KEY_QUICK_BLESSING_INIT", false)
                && (quickBlessings == null || quickBlessings.isEmpty())) {
            // Seeding happens only when the init flag is unset and the user has no rows yet.
            String[] defaultBlessing = context.getResources().getStringArray(R.array.birthdaywishes_default_blessing);
            ArrayList<BirthdayWishesQuickBlessing> successList = new ArrayList<>();
            // Each default phrase gets order and resId equal to its array position, e.g. the third
            // entry gets order 2 and resId 2, which lets the language branch below find its
            // translated text again.
            for (int i = 0, size = defaultBlessing.length; i < size; i++) {
                BirthdayWishesQuickBlessing bean = new BirthdayWishesQuickBlessing();
                bean.setOrder(i);
                bean.setResId(i);
                bean.setText(defaultBlessing[i]);
                bean.setUid(currentUid);
                successList.add(bean);
            }

            // The seeded beans are written together in one transaction.
            multiInsertOrUpdateQuickBlessing(context, successList);

            // Once the flag is stored, seeding never repeats, even if the user later deletes every
            // phrase; saving the language keeps the next call from rewriting the texts just
            // written.
            PreferenceStore.getInstance().putBoolean2("BIRTHDAYWISHES_KEY_QUICK_BLESSING_INIT", true);
            PreferenceStore.getInstance().putString2("BIRTHDAYWISHES_KEY_QUICK_BLESSING_LANGUAGE", ClientResourceUtils.getAppMafAcceptLanguage());

            //重新获取当前数据
            quickBlessings = getAllQuickBlessing(context, currentUid);

        } else if (quickBlessings != null && !quickBlessings.isEmpty()) {
            // Runs only when the saved language tag differs from the current accept-language.
            if (!PreferenceStore.getInstance().getString("BIRTHDAYWISHES_KEY_QUICK_BLESSING_LANGUAGE", "").equals(ClientResourceUtils.getAppMafAcceptLanguage())) {
                //语言变化时按当前资源重新设置默认祝福文本
                Resources res = context.getResources();
                String[] defaultBlessing = res.getStringArray(R.array.birthdaywishes_default_blessing);
                int size = quickBlessings.size();
                for (int i = 0; i < size; i++) {
                    BirthdayWishesQuickBlessing blessing = quickBlessings.get(i);
                    // Rows with resId -1 keep their text; any other resId gets its text replaced.
                    if (blessing.getResId() != -1) {
                        String desc = "unknow";
                        // A resId outside the array, e.g. 7 when the array has five entries, gets
                        // the fixed fallback literal instead of throwing.
                        if (blessing.getResId() >= 0 && blessing.getResId() < defaultBlessing.length) {
                            desc = defaultBlessing[quickBlessings.get(i).getResId()];
                        }
                        blessing.setText(desc);
                        // Each row is saved in its own open/transaction/close cycle and keeps its
                        // _id, so it is updated in place rather than inserted.
                        insertOrUpdateQuickBlessing(context, blessing);
                    }
                }
                // Saving the new language stops this rewrite from repeating until the language
                // changes again.
                PreferenceStore.getInstance().putString2("BIRTHDAYWISHES_KEY_QUICK_BLESSING_LANGUAGE", ClientResourceUtils.getAppMafAcceptLanguage());

                //重新获取当前数据
                quickBlessings = getAllQuickBlessing(context, currentUid);
            }
        }

        return quickBlessings;
    }

    /**
     * Returns false for a null bean or when an exception is caught; the insert's own return value
     * is not read, so true only means no exception was raised.
     */
    public static boolean insertOrUpdateQuickBlessing(Context context, BirthdayWishesQuickBlessing bean) {
        if (null == bean) {
            return false;
        }

        boolean successed = true;

        SQLiteDatabase db = openDB(context);
        db.beginTransaction();
        try {
            ContentValues values = new ContentValues();
            values.put(QuickBlessingTable.INDEX, bean.getOrder());
            values.put(QuickBlessingTable.UID, bean.getUid());
            values.put(QuickBlessingTable.TEXT, bean.getText());
            values.put(QuickBlessingTable.RESID, bean.getResId());

            //_id存在说明是已经插入数据库过的数据
            if (bean.get_id() <= 0
                    || db.update(QuickBlessingTable.TABLE_NAME, values, BaseColumns._ID + " =" + bean.get_id(), null) <= 0) {
                db.insert(QuickBlessingTable.TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "insertOrUpdateQuickBlessing: ", e);
            successed = false;
        } finally {
            db.endTransaction();
        }

        closeDB();
        return successed;
    }

    /**
     * Returns false for a null or empty list, on an exception, or if any bean matched no row; in
     * that last case the other deletions still commit.
     */
    public static boolean multiDeleteQuickBlessing(Context context, ArrayList<BirthdayWishesQuickBlessing> beans) {

        if (null == beans || beans.isEmpty()) {
            return false;
        }

        SQLiteDatabase db = openDB(context);
        db.beginTransaction();
        boolean result = true;

        try {
            for (BirthdayWishesQuickBlessing bean : beans) {
                int num = db.delete(QuickBlessingTable.TABLE_NAME,
                        QuickBlessingTable.TEXT + "=? AND " + QuickBlessingTable.UID + "=?",
                        new String[]{bean.getText(), bean.getUid()});
                if (num <= 0) {
                    result = false;
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "multiDeleteQuickBlessing: ", e);
            result = false;
        } finally {
            db.endTransaction();
        }

        closeDB();

        return result;
    }

    /**
     * 批量插入
     */
    public static void multiInsertOrUpdateQuickBlessing(Context context, ArrayList<BirthdayWishesQuickBlessing> beans) {
        // Applies the same update-or-insert rule as insertOrUpdateQuickBlessing to every bean in
        // one transaction, so an exception rolls back the whole batch; no result is reported to
        // the caller.
        if (null == beans || beans.isEmpty()) {
            return;
        }

        SQLiteDatabase db = openDB(context);
        db.beginTransaction();

        try {
            BirthdayWishesQuickBlessing bean;
            for (int i = 0, size = beans.size(); i < size; i++) {
                bean = beans.get(i);

                ContentValues values = new ContentValues();
                values.put(QuickBlessingTable.INDEX, bean.getOrder());
                values.put(QuickBlessingTable.UID, bean.getUid());
                values.put(QuickBlessingTable.TEXT, bean.getText());
                values.put(QuickBlessingTable.RESID, bean.getResId());

                //_id存在说明是已经插入数据库过的数据
                if (bean.get_id() <= 0
                        || db.update(QuickBlessingTable.TABLE_NAME, values, BaseColumns._ID + " =" + bean.get_id(), null) <= 0) {
                    db.insert(QuickBlessingTable.TABLE_NAME, null, values);
                }
            }

            db.setTransactionSuccessful();

        } catch (Exception e) {
            Log.e(TAG, "multiInsertOrUpdateQuickBlessing: ", e);
        } finally {
            db.endTransaction();
        }

        closeDB();
    }

    /**
     * Sets _index on every row whose text and uid match the bean; the update count is ignored, so
     * true is returned even when no row matched.
     */
    public static boolean updateQuickBlessingOrder(Context context,
                                                   BirthdayWishesQuickBlessing bean) {
        if (null == bean) {
            return false;
        }

        boolean result = false;

        SQLiteDatabase db = openDB(context);

        db.beginTransaction();

        try {

            ContentValues values = new ContentValues();
            values.put(QuickBlessingTable.INDEX, bean.getOrder());
            db.update(QuickBlessingTable.TABLE_NAME, values,
                    QuickBlessingTable.TEXT + "=? AND " + QuickBlessingTable.UID + "=?",
                    new String[]{bean.getText(), bean.getUid()});
            result = true;
            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.e(TAG, "updateQuickBlessingOrder: ", e);
        } finally {
            db.endTransaction();
        }

        closeDB();

        return result;
    }
}
