/*
 * Recovers a signed-in account from other installed packages that run under this app's Linux user
 * id. It opens each package's UcAccount.db read-only and reads it with
 * CurrentUserDaoLocalImpl.readCurrentUser. get returns the first user found, or null when none is.
 * delete and save are empty, so this source is only read.
 */
package com.nd.uc.authentication.dao;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.database.ISQLiteDb;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.uc.authentication.CurrentUser;

public class UcShareTokenDao implements CurrentUserDao {

    public UcShareTokenDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private ISQLiteDb openSharedDb(final Context c, String pkg) throws PackageManager.NameNotFoundException {
        // createPackageContext gives the other package's context, so getDatabasePath resolves to
        // that package's private database directory. OPEN_READONLY means this code never modifies
        // that file.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                c.createPackageContext(pkg, Context.CONTEXT_IGNORE_SECURITY)
                        .getDatabasePath("UcAccount.db").getAbsolutePath(),
                null,
                SQLiteDatabase.OPEN_READONLY,
                new DatabaseErrorHandler() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCorruption(SQLiteDatabase dbObj) {
                        Logger.e("UcShareTokenDao", "database error");
                    }
                });
        return new UcSQLiteDbImp(db);
    }

    private static String[] getUidPackages(Context c) throws PackageManager.NameNotFoundException {
        // This app's own uid is looked up first. getPackagesForUid then lists every package
        // sharing that uid, this one included, and may return null.
        ApplicationInfo app = c.getPackageManager().getApplicationInfo(c.getPackageName(),
                PackageManager.GET_META_DATA);
        return c.getPackageManager().getPackagesForUid(app.uid);
    }

    @Override
    public CurrentUser get() {
        CurrentUser currentUser = null;
        try {

            String[] shared_packages = getUidPackages(AppContextUtils.getContext());
            if (shared_packages == null || shared_packages.length < 1) {
                return null;
            }
            for (String shared_package : shared_packages) {
                // This app's own package is skipped; only other packages' copies are read here.
                if (TextUtils.equals(AppContextUtils.getContext().getPackageName(), shared_package)) {
                    continue;
                }
                try {
                    currentUser = CurrentUserDaoLocalImpl.readCurrentUser(
                            openSharedDb(AppContextUtils.getContext(), shared_package));
                } catch (Exception e) {
                    Logger.w("UcShareTokenDao", "get:" + shared_package + ":" + e.getMessage());
                    continue;
                }
                if (null != currentUser) {
                    return currentUser;
                }
            }
        } catch (Exception e) {
            Logger.w("UcShareTokenDao", "get:"+e.getMessage());
        }

        return currentUser;
    }
    @Override
    public void delete(final long authId) {
    }

    @Override
    public void save(final CurrentUser currentUser) {
    }
}
