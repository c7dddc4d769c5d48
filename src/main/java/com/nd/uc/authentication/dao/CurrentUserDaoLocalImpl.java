/*
 * Stores the signed-in account in a local SQLite table named account_info and rebuilds a
 * CurrentUser from it. DBHelper opens one process-wide database, UcAccount.db, and creates or
 * upgrades the table; getDatabase wraps its writable handle in UcSQLiteDbImp on each call. save
 * replaces every row with one row marked current_user=1, get reads that row back, and delete
 * removes rows by account id. UcShareTokenDao also uses readCurrentUser to read another package's
 * copy of the same file.
 */
package com.nd.uc.authentication.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.database.ISQLiteDb;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.uc.authentication.CurrentUser;
import com.nd.smartcan.accountclient.UCManagerConstant;
import com.nd.uc.authentication.model.MacToken;
import com.nd.uc.authentication.utils.DataEntryptionUtils;

import java.text.ParseException;
import java.util.Date;

public class CurrentUserDaoLocalImpl implements CurrentUserDao {

    public CurrentUserDaoLocalImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static class DBHelper extends SQLiteOpenHelper {
        /**
         * Raising this number makes SQLiteOpenHelper call onUpgrade on existing databases; version
         * 2 added passport_id.
         */
        private static final int VERSION = 2;
        private static final String DB_NAME = "UcAccount.db";

        public DBHelper(final Context context) {
            super(context, DB_NAME, null, VERSION);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        private static volatile DBHelper instance;

        /**
         * Double-checked creation on a volatile field, built from the application context, so
         * every DAO instance shares one helper and one open database.
         */
        private static DBHelper getInstance() {
            if (instance == null) {
                synchronized (DBHelper.class) {
                    if (instance == null) {
                        instance = new DBHelper(AppContextUtils.getContext());
                    }
                }
            }
            return instance;
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {
            // Fresh installs get the version-2 schema directly, passport_id included, so they
            // never need onUpgrade. Every column is NOT NULL with a default, so a column left out
            // of an insert still reads back as '' or 0.
            String sql = "CREATE TABLE account_info (\n" + "account_id text not null default '',\n"
                         + "access_token text not null default '',\n"
                         + "access_token_expires_at text not null default '',\n"
                         + "refresh_token text not null default '',\n" + "mac_key text not null default '',\n"
                         + "mac_algorithm text not null default '',\n"
                         + "server_time text not null default '',\n" + "tp_app_key text not null default '',\n"
                         + "tp_flag text not null default '',\n"
                         + "tp_redirect_url text not null default '',\n" + "tp_open_id text not null default '',\n"
                         + "tp_access_token text not null default '',\n" + "tp_expire_in BIGINT not null default 0,\n"
                         + "tp_nick_name text not null default '',\n"
                         + "tp_platform_type text not null default '',\n"
                         + "login_time INTEGER not null default 0,\n"
                         + "current_user INTEGER not null default 0,\n"
                         + "is_encrypt INTEGER not null default 0,\n"
                         + "passport_id text not null default '0',\n"
                         + "user_items text not null default '');";
            db.execSQL(sql);
        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
            // Switches on the target version. Going from 1 to 2 adds passport_id with default '0',
            // which readCurrentUser parses to 0. The case falls into the empty default, which does
            // nothing more.
            switch (newVersion) {
                case 2:
                    if (oldVersion <= 1) {
                        String sql = "alter table account_info add passport_id text not null default '0';";
                        db.execSQL(sql);
                    }
                default:
            }
        }
    };

    private ISQLiteDb getDatabase() {
        // Each call builds a new wrapper, but every wrapper shares the helper's single writable
        // SQLiteDatabase.
        return new UcSQLiteDbImp(DBHelper.getInstance().getWritableDatabase());
    }

    private static void deleteUser(final ISQLiteDb db, final long accountId) {
        db.delete("account_info", "account_id=?", new String[]{String.valueOf(accountId)});
    }

    protected static CurrentUser readCurrentUser(final ISQLiteDb db) {
        CurrentUser activeUser = null;
        // Only rows flagged current_user=1 count, and only the first such row is read; when none
        // exists the method returns null.
        Cursor cursor = db.query("account_info", null, "current_user=?", new String[]{"1"},
                null, null, null);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                String account_id = cursor.getString(cursor.getColumnIndex("account_id"));
                String access_token = cursor.getString(cursor.getColumnIndex("access_token"));
                String access_token_expires_at = cursor.getString(cursor.getColumnIndex("access_token_expires_at"));
                String refresh_token = cursor.getString(cursor.getColumnIndex("refresh_token"));
                int encrypt = cursor.getInt(cursor.getColumnIndex("is_encrypt"));
                String mac_key = cursor.getString(cursor.getColumnIndex("mac_key"));
                String mac_algorithm = cursor.getString(cursor.getColumnIndex("mac_algorithm"));
                String server_time = cursor.getString(cursor.getColumnIndex("server_time"));
                long loginTime = cursor.getLong(cursor.getColumnIndex("login_time"));

                String userItems = cursor.getString(cursor.getColumnIndex("user_items"));
                String passportId = cursor.getString(cursor.getColumnIndex("passport_id"));

                // A non-numeric account_id, such as the column's '' default, throws
                // NumberFormatException out of this method instead of returning null.
                long auth_id = Long.parseLong(account_id);
                activeUser = new CurrentUser();
                activeUser.setUserId(auth_id);
                MacToken macToken = new MacToken();
                macToken.setAccessToken(access_token);
                // Both dates use the same format. If the first parse fails, the second is skipped
                // and both time fields stay unset, while the rest of the user is still built.
                try {
                    macToken.setExpireAt(UCManagerConstant.UC_TIME_FORMAT.parse(access_token_expires_at));
                    macToken.setCurrentTime(UCManagerConstant.UC_TIME_FORMAT.parse(server_time));
                } catch (ParseException e) {
                    Logger.w("CurrentUserDaoLocalImpl", e.getMessage());
                }
                macToken.setRefreshToken(refresh_token);
                // The is_encrypt flag that writeUser stored alongside the key is passed with it,
                // telling whether mac_key was saved encrypted (1) or plain (0).
                macToken.setMacKey(mac_key, encrypt);
                macToken.setMacAlgorithm(mac_algorithm);
                activeUser.setMacToken(macToken);
                activeUser.setLoginTime(loginTime);
                activeUser.setPassportId(StringUtils.parseStringToLong(passportId, 0l));
                if (!TextUtils.isEmpty(userItems)) {
                    // user_items is a comma-joined list of uids. An entry that isn't a number is
                    // logged and skipped, so "12,x,34" yields 12 and 34.
                    final String[] ids = TextUtils.split(userItems, ",");
                    for (String id : ids) {
                        try {
                            long uid = Long.parseLong(id);
                            activeUser.getAssociateUsers().add(uid);
                        } catch (NumberFormatException e) {
                            Logger.w("CurrentUserDaoLocalImpl", e.getMessage());
                        }
                    }
                }

                LogHandler.i("CurrentUserDaoLocalImpl", "recover login user success === ");
            }
            cursor.close();
        }
        return activeUser;
    }

    private static void writeUser(final ISQLiteDb db, final CurrentUser currentUser) {
        if (null != currentUser) {
            // An empty where clause deletes every row, so the table ends up holding only the
            // account written here, and no earlier current_user row is left to unflag.
            db.delete("account_info", "", null);
            ContentValues values = new ContentValues();
            values.put("account_id", String.valueOf(currentUser.getUserId()));

            values.put("access_token", currentUser.getMacToken().getAccessToken());

            Date ttl_access_token = currentUser.getMacToken().getExpireAt();
            // A token with no expiry falls back to one day from now: 60*60*24*1000 = 86,400,000
            // ms.
            if (ttl_access_token == null) {
                ttl_access_token = new Date();
                long defaultExpire = 60 * 60 * 24 * 1000L;
                ttl_access_token.setTime(System.currentTimeMillis() + defaultExpire);
            }
            values.put("access_token_expires_at", UCManagerConstant.UC_TIME_FORMAT.format(ttl_access_token));
            values.put("refresh_token", currentUser.getMacToken().getRefreshToken());
            String macKey = currentUser.getMacToken().getMacKey();

            boolean encrypt = false;
            // The key is stored encrypted only if decrypting the encrypted form gives back the
            // original. Otherwise the plain key is stored with is_encrypt 0, the flag that
            // readCurrentUser passes back to setMacKey.
            String newMacKey = DataEntryptionUtils.encryptStr(macKey);
            if (TextUtils.equals(macKey, DataEntryptionUtils.decryptStr(newMacKey))) {
                encrypt = true;
                macKey = newMacKey;
            }
            values.put("is_encrypt", encrypt ? 1 : 0);
            values.put("mac_key", macKey);
            values.put("mac_algorithm", currentUser.getMacToken().getMacAlgorithm());
            Date currentDate = currentUser.getMacToken().getCurrentTime();
            // Without a server time, the device's current time is stored instead, so server_time
            // is never written blank.
            if (null == currentDate) {
                currentDate = new Date();
                currentDate.setTime(System.currentTimeMillis());
            }
            values.put("server_time", UCManagerConstant.UC_TIME_FORMAT.format(currentDate));

            values.put("login_time", currentUser.getLoginTime());
            values.put("current_user", 1);
            values.put("passport_id", String.valueOf(currentUser.getPassportId()));
            // A null or empty associate list writes nothing here, leaving the column at its ''
            // default, which readCurrentUser treats as no associates.
            if (currentUser.getAssociateUsers() != null && !currentUser.getAssociateUsers().isEmpty()) {
                values.put("user_items", TextUtils.join(",", currentUser.getAssociateUsers()));
            }

            db.insert("account_info", null, values);

        }
    }

    @Override
    public void delete(final long authId) {
        deleteUser(getDatabase(), authId);
    }

    @Override
    public CurrentUser get() {
        return readCurrentUser(getDatabase());
    }

    @Override
    public void save(final CurrentUser currentUser) {
        writeUser(getDatabase(), currentUser);
    }

}
