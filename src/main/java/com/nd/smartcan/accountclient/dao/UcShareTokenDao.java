/*
 * Looks up the current user in another app that shares this app's Linux user id, by opening that
 * app's UcAccount.db read-only and loading the user from it. get walks the packages that share the
 * uid, skips its own, and returns the first user found. Writes are ignored.
 */
package com.nd.smartcan.accountclient.dao;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCOCurrentUser;
import com.nd.smartcan.commons.util.database.ISQLiteDb;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;

public class UcShareTokenDao implements CurrentUserDao{

    public UcShareTokenDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * createPackageContext with CONTEXT_IGNORE_SECURITY yields the other package's database path.
     * Opening read-only means this process cannot change that app's data. Throws
     * NameNotFoundException if the package is not installed.
     */
    private ISQLiteDb openUcAccountDb(Context context,String packagename) throws PackageManager.NameNotFoundException {
        Context remoteContext = context.createPackageContext(packagename, Context.CONTEXT_IGNORE_SECURITY);
        String path = remoteContext.getDatabasePath("UcAccount.db").getAbsolutePath();
        SQLiteDatabase sqLiteDatabase = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY,new DatabaseErrorHandler() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCorruption(SQLiteDatabase sqLiteDatabase) {
                Logger.e("UcShareTokenDao","database error");
            }
        });
        return new UcSQLiteDbImp(sqLiteDatabase);
    }

    /**
     * 获取由当前进程创建共享的进程包名
     * @param context
     */
    private static String[] getSharedPackages(Context context) throws PackageManager.NameNotFoundException {
        // Packages sharing a uid come back as one array, which includes this app's own package;
        // the array can be null.
        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        /// 获取由当前进程创建所共享的进程包名
        return context.getPackageManager().getPackagesForUid(appInfo.uid);
    }

    @Override
    public UCOCurrentUser get() {
        UCOCurrentUser uid = null;
        try {
            String[] sharedPackages = getSharedPackages(AppContextUtils.getContext());
            // A null or empty array leaves uid null, so get returns null.
            if (null != sharedPackages && sharedPackages.length >= 1) {
                for (String pkg : sharedPackages) {
                    if (!TextUtils.equals(AppContextUtils.getContext().getPackageName(), pkg)) {
                        try {
                            // A package whose database fails to open or read is logged and
                            // skipped, and the loop moves on to the next one.
                            ISQLiteDb libDatabase = openUcAccountDb(AppContextUtils.getContext(), pkg);
                            uid = CurrentUserDaoLocalImpl.loadUser(libDatabase);
                        } catch (Exception e) {
                            Logger.w("UcShareTokenDao", "get:" + pkg + ":" + e.getMessage());
                            continue;
                        }
                        // Stops at the first package that yields a user; the search order follows
                        // getPackagesForUid.
                        if (uid != null) {
                            break;
                        }
                    }
                }
            }
        }catch (Exception e){
            Logger.w("UcShareTokenDao","get:" + e.getMessage());
        }

        return uid;
    }

    /**
     * Does nothing; this DAO only reads users from other packages.
     */
    @Override
    public void save(UCOCurrentUser model) {

    }

    @Override
    public void delete(long memberId) {

    }

}
