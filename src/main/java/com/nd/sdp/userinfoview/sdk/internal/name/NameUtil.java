/*
 * Resolves a user id to a display name and never returns null or empty. Guest sessions use the
 * anonymous-name manager. Other sessions use the organisation user record, trying the nickname,
 * then the real name, then the uid as text. Errors are logged and answered with the uid string.
 */
package com.nd.sdp.userinfoview.sdk.internal.name;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.nd.ent.EntStringUtil;
import com.nd.ent.anonymous_name.AnonymousNameManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.IOrgManager;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;

/**
 * 获取名称相关
 */
public class NameUtil {

    private static final String TAG = "UIVNameUtil";

    private NameUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @NonNull
    @WorkerThread
    public static String getName(long uid) {

        // Default answer, kept when the lookup throws DaoException or yields an empty name.
        String name = String.valueOf(uid);
        try {
            String tempName = UCManager.getInstance().isGuest() ?
                    getNameViaAnonymous(uid) : getNameViaUC(uid);
            if (!EntStringUtil.isEmpty(tempName)) {
                name = tempName;
            }
        } catch (DaoException e) {
            e.printStackTrace();
        }
        return name;
    }

    private static String getNameViaUC(long uid) throws DaoException {
        IOrgManager iOrgManager = Org.getIOrgManager();
        UserInfo userInfo = null;
        try {
            userInfo = iOrgManager.getUserInfo(0L, uid);
        } catch (OrgException e) {
            Log.e(TAG, e.getMessage(), e);
            e.printStackTrace();
        } catch (DaoException e) {
            Log.e(TAG, e.getMessage(), e);
            e.printStackTrace();
        }

        // Stays empty when the lookup threw, so the check below falls back to the uid.
        String nameTmp = "";
        if (userInfo != null) {
            nameTmp = userInfo.getNickName();
            if (EntStringUtil.isEmpty(nameTmp)) {
                nameTmp = userInfo.getRealName();
                if (EntStringUtil.isEmpty(nameTmp)) {
                    nameTmp = String.valueOf(uid);
                }
            }
        }

        // Covers a null userInfo, where neither the nickname nor the real name was tried.
        if (EntStringUtil.isEmpty(nameTmp)) {
            nameTmp = String.valueOf(uid);
        }

        return nameTmp;
    }

    /**
     * Returns whatever the manager gives; an empty result is replaced by the uid in getName.
     */
    private static String getNameViaAnonymous(long uid) throws DaoException {
        AnonymousNameManager anonymousNameManager = AnonymousNameManager.getInstance();
        return anonymousNameManager.getAnonymousName(uid);
    }
}
