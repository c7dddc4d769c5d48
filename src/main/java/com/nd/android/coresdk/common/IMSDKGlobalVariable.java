package com.nd.android.coresdk.common;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * The Class IMSDKGlobalVariable.
 *
 *         IM SDK全局变量，常用变量，例如uid，dbName都存放在这里
 */
public final class IMSDKGlobalVariable {

    /** The current uid. */
    private static long uid;
    private static Context context;

    /**
     * Instantiates a new iMSDK global variable.
     */
    private IMSDKGlobalVariable() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Gets the current uid.
     * 
     * @return the current uid
     */
    public static long getCurrentUid() {
        // Zero means not yet known, so each call retries the account lookup until it yields a
        // nonzero id; a failed lookup leaves zero.
        if (uid == 0) {
            try {
                uid = UCManager.getInstance().getCurrentUserId();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return uid;
    }

    public static String getCurrentUri() {
        return getCurrentUid()+"";
    }

    public static Context getContext() {
        // Falls back to the application context until setContext has been called.
        return context == null ? AppFactory.instance().getApplicationContext() : context;
    }

    /**
     * Sets the uid.
     * 
     * @param u
     *            the new uid
     */
    public static void setUid(long u) {
        uid = u;
    }

    public static void setContext(Context c) {
        // Only the first non-null context is kept; later calls are ignored.
        if(context != null){
            return;
        }

        context = c;
    }

    /**
     * Gets the default db name.
     * 
     * @return the default db name
     */
    public static String getDefaultDbName() {

        // The database name is the uid as text, so each account gets its own database, and uid 0
        // gives "0".
        return getCurrentUri();
    }


}
