/*
 * Stores the logged-in account in a private SQLite database, UcAccount.db, as an account_info row
 * marked current_user=1. The public get, save and delete wrap the singleton DBHelper's writable
 * database in a UcSQLiteDbImp. They hand it to the static loadUser, saveUser and deleteUser, which
 * hold all the column mapping. saveUser stores the MAC key encrypted when a round trip through
 * DataEntryptionUtils gives it back unchanged, and records that choice in is_encrypt for loadUser.
 * When the database is first created, a current user found in the older shared DbManager database
 * is copied in and then removed from there.
 */
package com.nd.smartcan.accountclient.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManagerConstant;
import com.nd.smartcan.accountclient.UCOCurrentUser;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.thirdLogin.common.ThirdLoginParam;
import com.nd.smartcan.accountclient.utils.DataEntryptionUtils;
import com.nd.smartcan.commons.util.database.ISQLiteDb;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.datalayer.db.DbManager;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.text.ParseException;
import java.util.Date;

public class CurrentUserDaoLocalImpl implements CurrentUserDao {

    public CurrentUserDaoLocalImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static class DBHelper extends SQLiteOpenHelper {

        private static volatile DBHelper instance;

        public DBHelper(Context context) {
            super(context, "UcAccount.db", null, 2);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Double-checked lazy singleton; the field is volatile, so a thread that skips the
         * synchronized block still sees a fully built helper.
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
        public void onCreate(SQLiteDatabase db) {
            // Every column is not null with a default, so the fields saveUser leaves out, such as
            // tp_platform_type or user_items, read back as '' or 0 instead of null.
            db.execSQL("CREATE TABLE account_info (\naccount_id text not null default '',\naccess_token text not null default '',\naccess_token_expires_at text not null default '',\nrefresh_token text not null default '',\nmac_key text not null default '',\nmac_algorithm text not null default '',\nserver_time text not null default '',\ntp_app_key text not null default '',\ntp_flag text not null default '',\ntp_redirect_url text not null default '',\ntp_open_id text not null default '',\ntp_access_token text not null default '',\ntp_expire_in BIGINT not null default 0,\ntp_nick_name text not null default '',\ntp_platform_type text not null default '',\nlogin_time INTEGER not null default 0,\ncurrent_user INTEGER not null default 0,\nis_encrypt INTEGER not null default 0,\npassport_id text not null default '0',\nuser_items text not null default '');");
            // move the current user over from the old shared database
            try {
                // loadUser and saveUser are reused here so the copied row gets the same mapping
                // and MAC key check as a normal save; the raw SQLiteDatabase passed to onCreate is
                // wrapped in UcSQLiteDbImp to fit saveUser.
                UCOCurrentUser user = loadUser(DbManager.instance().getDb());
                if (user != null) {
                    saveUser(new UcSQLiteDbImp(db), user);
                    // The old rows are cleared only when a user was found and saveUser returned
                    // without throwing.
                    DbManager.instance().getDb().delete("account_info", "", null);
                }
            } catch (Exception e) {
                // Migration is best effort: any failure is logged and the new table is kept as
                // created.
                Logger.w("CurrentUserDaoLocalImpl", "尝试导入旧帐号信息库失败，不影响应用正常运行：" + e.getMessage());
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

            // The only step is from 1 to 2; it adds passport_id with default '0', which loadUser
            // turns into passport id 0.
            if (newVersion == 2  &&  oldVersion <= 1) {
                db.execSQL("alter table account_info add passport_id text not null default '0';");
            }
        }

    }

    /**
     * Reads only the row flagged current_user=1 and returns null when there is none. The id must
     * be numeric, or Long.parseLong throws to the caller; the cursor is still closed in that case.
     */
    protected static UCOCurrentUser loadUser(ISQLiteDb db) {
        UCOCurrentUser user = null;
        Cursor cursor = null;
        cursor = db.query("account_info", null, "current_user=?", new String[] { "1" }, null, null, null);
        if (cursor != null) {
            try {
            if (cursor.moveToFirst()) {
                String userid = cursor.getString(cursor.getColumnIndex("account_id"));
                String passportId = cursor.getString(cursor.getColumnIndex("passport_id"));
                String tk = cursor.getString(cursor.getColumnIndex("access_token"));
                String tkExpireAt = cursor.getString(cursor.getColumnIndex("access_token_expires_at"));
                String refreshToken = cursor.getString(cursor.getColumnIndex("refresh_token"));
                // is_encrypt is 1 when saveUser stored the key encrypted and 0 when it stored it
                // as given; setMacKey receives both the flag and the key.
                int isMacKeyEncrypted = cursor.getInt(cursor.getColumnIndex("is_encrypt"));
                String macKey = cursor.getString(cursor.getColumnIndex("mac_key"));
                String macAlgorithm = cursor.getString(cursor.getColumnIndex("mac_algorithm"));
                String serviceTime = cursor.getString(cursor.getColumnIndex("server_time"));
                long loginTime = cursor.getLong(cursor.getColumnIndex("login_time"));
                String tPPlatFormType = cursor.getString(cursor.getColumnIndex("tp_platform_type"));
                String userItems = cursor.getString(cursor.getColumnIndex("user_items"));

                user = new UCOCurrentUser(Long.parseLong(userid));
                MacToken authToken = new MacToken();
                authToken.setAccessToken(tk);
                // A date in the wrong format ends this block early, leaving expiry and server time
                // unset; a warning is logged and the rest of the user is still filled in.
                try {
                    authToken.setExpireAt(UCManagerConstant.UC_TIME_FORMAT.parse(tkExpireAt));
                    authToken.setCurrentTime(UCManagerConstant.UC_TIME_FORMAT.parse(serviceTime));
				} catch (ParseException e) {
					Logger.w("CurrentUserDaoLocalImpl", e.getMessage());
                }
                authToken.setRefreshToken(refreshToken);
                authToken.setMacKey(macKey, isMacKeyEncrypted);
                authToken.setMacAlgorithm(macAlgorithm);
                user.setMacToken(authToken);
                user.setLoginTime(loginTime);
                // passport_id is stored as text; a value that does not parse gives 0 through the
                // default argument.
                user.setPassportId(StringUtils.parseStringToLong(passportId , 0L));

                // Only the platform type is stored for third-party logins, so the rebuilt
                // ThirdLoginParam carries just that field; an empty column means no third-party
                // login.
                if(!TextUtils.isEmpty(tPPlatFormType)){
                    ThirdLoginParam.LoginParamBuilder builder = new  ThirdLoginParam.LoginParamBuilder().setPlatFormType(tPPlatFormType);
                    user.setTPLoginParam(builder.build());
                }

                if(!TextUtils.isEmpty(userItems)){
                	// user_items holds associated user ids joined by commas. Each piece is parsed
                	// on its own, so a bad entry is skipped: "12,abc,34" adds 12 and 34 and logs a
                	// warning for abc.
                	String itemArray[] = TextUtils.split(userItems, ",");
                	for(String strItem : itemArray){
                		try{
                			long item = Long.parseLong(strItem);
                			user.getAssociateUsers().add(item);
                		}catch(NumberFormatException e){
                            Logger.w("CurrentUserDaoLocalImpl", e.getMessage());
                		}
                	}
                }
                
                LogHandler.i("CurrentUserDaoLocalImpl", "recover login user success === ");
            }

            } finally {
                cursor.close();
            }
        }

        return user;
    }

    private static void saveUser(ISQLiteDb db, UCOCurrentUser user) {
        if (user == null) {
            return;
        }

        db.delete("account_info", "", null); // 仅保存一个用户信息
        ContentValues cv = new ContentValues();
        cv.put("account_id", String.valueOf(user.getUserId()));
        cv.put("access_token", user.getMacToken().getAccessToken());

        Date expireAt = user.getMacToken().getExpireAt();
        if (expireAt == null) {
            expireAt = new Date();
            expireAt.setTime(System.currentTimeMillis() + 24 * 3600 * 1000);
        }

        cv.put("access_token_expires_at", UCManagerConstant.UC_TIME_FORMAT.format(expireAt));
        cv.put("refresh_token", user.getMacToken().getRefreshToken());
        String macKey = user.getMacToken().getMacKey();
        // The key is encrypted and then decrypted again. Only when this round trip returns the
        // same text is the encrypted form stored with is_encrypt 1. Otherwise the plain key is
        // stored with 0.
        String encryptedKey = DataEntryptionUtils.encryptStr(macKey);
        String unEncryptedKey = DataEntryptionUtils.decryptStr(encryptedKey);
        int keyIsEncrypted = 0; // 默认未加密
        if (TextUtils.equals(macKey, unEncryptedKey)) {
            keyIsEncrypted = 1;
        } else {
            encryptedKey = macKey;
            keyIsEncrypted = 0;
        }
        cv.put("is_encrypt", keyIsEncrypted);
        cv.put("mac_key", encryptedKey);
        cv.put("mac_algorithm", user.getMacToken().getMacAlgorithm());

        Date currentTime = user.getMacToken().getCurrentTime();
        if (currentTime == null) {
            currentTime = new Date();
            currentTime.setTime(System.currentTimeMillis());
        }
        cv.put("server_time", UCManagerConstant.UC_TIME_FORMAT.format(currentTime));

        cv.put("login_time", user.getLoginTime());
        // current_user=1 is the marker loadUser filters on; a row without it is not read back by
        // get.
        cv.put("current_user", 1);
        cv.put("passport_id", String.valueOf(user.getPassportId()));
        // Third-party and associated-user columns are set only when present, leaving the ''
        // defaults that loadUser's isEmpty checks skip.
        if (user.getThirdLoginParam() != null) {
            cv.put("tp_platform_type", user.getThirdLoginParam().getPlatformType());
        }
        
        if(user.getAssociateUsers() != null && !user.getAssociateUsers().isEmpty()){
            cv.put("user_items", TextUtils.join(",", user.getAssociateUsers()));
        }

        db.insert("account_info", null, cv);

    }

    private static void deleteUser(ISQLiteDb db, long userId) {
        // Only rows whose account_id equals the id as text are removed; other account rows stay.
        db.delete("account_info", "account_id=?", new String[] { String.valueOf(userId) });
    }

    /**
     * Each call builds a new UcSQLiteDbImp around the database of the single DBHelper instance, so
     * every operation works on the same database file.
     */
    private ISQLiteDb createDb() {
        return new UcSQLiteDbImp(DBHelper.getInstance().getWritableDatabase());
    }

    @Override
    public void delete(long userId) {
        deleteUser(createDb(), userId);
    }

    @Override
    public UCOCurrentUser get() {
    	return loadUser(createDb());
    }

    @Override
    public void save(UCOCurrentUser user) {
        saveUser(createDb(), user);
    }
}
