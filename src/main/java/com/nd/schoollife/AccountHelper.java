package com.nd.schoollife;

import android.content.Context;
import android.util.DisplayMetrics;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.content.CsManager;

/**
 * The forum's view of the signed-in user (UCManager) and the application context it works in.
 */
public final class AccountHelper {

    /** the application's context, set by ForumSdkManager.init */
    public static Context appContext;
    /** the context the forum's texts (error messages) are read from */
    public static Context appConfig;

    private AccountHelper() {
    }

    public static long getCurrentUid() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        return user == null || user.getUser() == null ? 0 : user.getUser().getUid();
    }

    /** the signed-in user's uid, 0 when none */
    public static long getCurrentUser() {
        return getCurrentUid();
    }

    public static long getUid() {
        return getCurrentUid();
    }

    public static String getAccessToken() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        return user == null || user.getMacToken() == null ? null : user.getMacToken().getAccessToken();
    }

    /** the content service size of a picture shown across the screen: the smallest one at least as wide */
    public static CsManager.CS_FILE_SIZE getImageSize() {
        DisplayMetrics metrics = appContext == null ? null : appContext.getResources().getDisplayMetrics();
        CsManager.CS_FILE_SIZE[] sizes = CsManager.CS_FILE_SIZE.values();
        for (CsManager.CS_FILE_SIZE size : sizes) {
            if (metrics != null && size.getSize() >= metrics.widthPixels) {
                return size;
            }
        }
        return sizes[sizes.length - 1];
    }
}
