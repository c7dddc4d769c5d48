/*
 * Executes the SQLite reads and writes for DbDao on the looper thread it is built with.
 * handleMessage dispatches on msg.what to a replace-style update, two kinds of query, or a soft
 * delete, each reading its arguments from the PayLoad. Queries pass their list to the payload's
 * callback, which lets the waiting DbDao caller continue. Rows carry a status column where 0 is
 * live and 1 marks deleted; every read, replace and delete touches only status 0 rows. Each
 * operation first runs the table-creation SQL built from the current language and uid.
 */
package com.nd.sdp.userinfoview.sdk.internal.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.nd.app.factory.tbdx.R;
import com.nd.ent.EntLog;
import com.nd.ent.ILog;
import com.nd.ent.Triplet;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.userinfoview.sdk.internal.di.Dagger;
import com.nd.sdp.userinfoview.sdk.internal.entity.DBUserInfo;
import com.nd.sdp.userinfoview.sdk.internal.util.UIVSUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * 对{@link DbDao}内部进行了一次隔离，使得{@link DbDao}内部支持同步的接口的同时，内部异步执行工作
 * 放在其他线程执行。
 */
public final class DbHandler extends Handler {
    private static final String TAG = "DbHandler";

    /**
     * Filled by the Dagger inject call in the constructor.
     */
    @Inject
    DbHelper mDbHelper;
    @Inject
    ILog mILog;

    /**
     * Opened once in the constructor and shared by every operation of this handler.
     */
    private final SQLiteDatabase mWritableDatabase;


    DbHandler(Looper looper) {
        super(looper);
        // Injection must come first, since mDbHelper stays null until it runs and the next line
        // uses it.
        Dagger.instance.getSDKCmp().inject(this);
        mWritableDatabase = mDbHelper.getWritableDatabase();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages without a PayLoad, or with a what matching none of the branches, are ignored.
        if (msg.obj instanceof PayLoad) {
            PayLoad payLoad = (PayLoad) msg.obj;

            if (msg.what == R.id.uivs_update) {

                update(payLoad.getDBUserInfos());
            } else if (msg.what == R.id.uivs_query) {

                String component = payLoad.getComponent();
                long uid = payLoad.getUid();
                Map<String, String> extraParams = payLoad.getExtraParams();
                List<DBUserInfo> dbUserInfos = query(component, uid, extraParams);
                // Hands the list to the payload's callback; DbDao waits for this before reading
                // the result.
                payLoad.getListAction1().call(dbUserInfos);
            } else if (msg.what == R.id.uivs_query_source_data) {

                String sourceType = payLoad.getSourceType();
                long uid = payLoad.getUid();
                List<DBUserInfo> dbUserInfoList = query(uid, sourceType);
                payLoad.getListAction1().call(dbUserInfoList);
            } else if (msg.what == R.id.uivs_delete_db_user_info) {

                String component = payLoad.getComponent();
                long uid = payLoad.getUid();
                Map<String, String> extraParams = payLoad.getExtraParams();
                deleteDBUserInfo(component, uid, extraParams);
            }
        }
    }

    /**
     * 更新缓存
     *
     * @param dbUserInfoList DBUserInfo列表
     */
    private void update(List<DBUserInfo> dbUserInfoList) {

        // Runs before each operation so the table SQL reflects the current language and uid.
        createTableIfNotExit(mWritableDatabase);

        String currentTableName = DbUtil.getCurrentTableName();

        ContentValues contentValues = new ContentValues();

        // Collects the distinct component, uid and extension-string keys, so each key's old rows
        // are removed once even when many new rows share it.
        Set<Triplet<String, Long, String>> triplets = new HashSet<>();

        for (DBUserInfo dbUserInfo : dbUserInfoList) {

            triplets.add(new Triplet<>(dbUserInfo.getComponentKey(),
                                        dbUserInfo.getUid(),
                                        dbUserInfo.getExtParamsString()));
        }

        // 先删除同组件、同用户、同扩展参数的正常数据，再重新写入
        for (Triplet<String, Long, String> triplet : triplets) {
            String component = triplet.first;
            Long uid = triplet.second;
            String extParamsString = triplet.third;

            String[] selectionArgs = new String[]{component, String.valueOf(uid), extParamsString};
            // For example, three new rows for one key give one delete of that key's live rows
            // followed by three inserts; that key's soft-deleted rows (status 1) are left in
            // place.
            mWritableDatabase.delete(currentTableName,
                    "component = ? AND uid = ? AND ext_params = ? AND status = 0", selectionArgs);
        }

        for (DBUserInfo dbUserInfo : dbUserInfoList) {
            // The same ContentValues is reused, so it is cleared each pass to carry no column over
            // from the previous row.
            contentValues.clear();
            contentValues.put("component", dbUserInfo.getComponentKey());

            contentValues.put("uid", dbUserInfo.getUid());

            contentValues.put("type", dbUserInfo.getType());

            contentValues.put("mango_id", dbUserInfo.getMangoId());

            contentValues.put("error_code", dbUserInfo.getErrorCode());

            contentValues.put("_order", dbUserInfo.getOrder());

            contentValues.put("_text", dbUserInfo.getText());

            contentValues.put("source_type", dbUserInfo.getSourceType());

            contentValues.put("dentry_id", dbUserInfo.getDentryId());

            contentValues.put("font_size", dbUserInfo.getFontSize());

            contentValues.put("icon_size", dbUserInfo.getIconSize());

            contentValues.put("fg_color", dbUserInfo.getFgColor());

            contentValues.put("bg_color", dbUserInfo.getBgColor());

            contentValues.put("mask", dbUserInfo.getMask());

            contentValues.put("mono", dbUserInfo.isMono());

            contentValues.put("auto", dbUserInfo.isAuto());

            contentValues.put("overflow", dbUserInfo.getOverflow());

            contentValues.put("row_limit", dbUserInfo.getRowLimit());

            contentValues.put("has_link", dbUserInfo.isHasLink());

            contentValues.put("link", dbUserInfo.getLink());

            contentValues.put("update_time", dbUserInfo.getUpdatedTime());

            contentValues.put("ext_params", dbUserInfo.getExtParamsString());

            contentValues.put("status", 0);

            mWritableDatabase.insert(currentTableName, null, contentValues);
        }
    }

    /**
     * 查询一个UID对应多个类型的数据
     *
     * @param component   组件
     * @param uid         用户id
     * @param extraParams 扩展属性
     * @return BDUserInfo列表
     */
    @NonNull
    private List<DBUserInfo> query(String component,
                                   long uid,
                                   Map<String, String> extraParams) {

        createTableIfNotExit(mWritableDatabase);

        List<DBUserInfo> dbUserInfoList = new ArrayList<>();

        String sortOrder = "_order";
        // The extension map is flattened with UIVSUtil.flat and compared by exact string equality
        // with the stored ext_params column; uid is bound as text.
        String[] dBUserInfoSelectionArgs = new String[]{component, String.valueOf(uid), UIVSUtil.flat(extraParams)};

        Cursor cursor = null;
        try {
            cursor = mWritableDatabase.query(DbUtil.getCurrentTableName(),
                    DbConst.Table.getProjection(),
                    "component = ? AND uid = ? AND ext_params = ? AND status = 0",
                    dBUserInfoSelectionArgs,
                    null,
                    null,
                    sortOrder);

            while (cursor.moveToNext()) {
                DBUserInfo dBUserInfo = DbUtil.getDBUserInfo(cursor);
                // Rows that fail UIVSUtil.isDataExtValid are dropped, so the list can be shorter
                // than the set of matching rows.
                if (UIVSUtil.isDataExtValid(dBUserInfo)) {
                    dbUserInfoList.add(dBUserInfo);
                }
            }
        } catch (Exception e) {
            // Any failure is logged and the rows read so far are returned, so the result is never
            // null.
            mILog.w(TAG, EntLog.getMessage(e), e);
        } finally {
            // Closed in finally whether or not the query threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        return dbUserInfoList;
    }

    /**
     * Unlike the component query, this one matches only uid and status, ignores sourceType and
     * skips the extension validity check. It therefore returns the live rows of every component
     * for that user, ordered by _order.
     */
    @NonNull
    public List<DBUserInfo> query(long uid, @Deprecated String sourceType) {

        createTableIfNotExit(mWritableDatabase);

        List<DBUserInfo> dbUserInfoList = new ArrayList<>();

        String sortOrder = "_order";
        String[] dBUserInfoSelectionArgs = new String[]{String.valueOf(uid)};

        Cursor cursor = null;
        try {
            cursor = mWritableDatabase.query(DbUtil.getCurrentTableName(),
                    DbConst.Table.getProjection(),
                    "uid= ? AND status = 0",
                    dBUserInfoSelectionArgs,
                    null,
                    null,
                    sortOrder);
            while (cursor.moveToNext()) {
                DBUserInfo dBUserInfo = DbUtil.getDBUserInfo(cursor);
                dbUserInfoList.add(dBUserInfo);
            }
        } catch (Exception e) {
            mILog.w(TAG, EntLog.getMessage(e), e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dbUserInfoList;
    }

    /**
     * 将匹配的数据标记为已删除
     */
    private void deleteDBUserInfo(String component,
                                   long uid,
                                   Map<String, String> extraParams) {
        createTableIfNotExit(mWritableDatabase);
        String[] selectionArgs = new String[]{component, String.valueOf(uid), UIVSUtil.flat(extraParams)};

        String currentTableName = DbUtil.getCurrentTableName();

        ContentValues contentValues = new ContentValues(1);
        // Soft delete: rows are flagged status 1 rather than removed, so queries stop returning
        // them, and a later update for the same key inserts fresh live rows beside them.
        contentValues.put("status", 1);

        mWritableDatabase.update(currentTableName,
                contentValues,
                "component = ? AND uid = ? AND ext_params = ? AND status = 0", selectionArgs);
    }

    /**
     * 数据库建表
     */
    private void createTableIfNotExit(SQLiteDatabase mWritableDatabase) {
        // Locale.ROOT keeps the formatted arguments independent of the device locale. Language and
        // uid are read anew on each call, so a change to either takes effect at the next
        // operation.
        String createTableUserInfo = String.format(Locale.ROOT,
                DbConst.Sql.CREATE_TABLE_USER_INFO,
                UIVSUtil.getLanguage(),
                Dagger.instance.getSDKCmp().getCurrentUid());
        mWritableDatabase.execSQL(createTableUserInfo);
    }
}
