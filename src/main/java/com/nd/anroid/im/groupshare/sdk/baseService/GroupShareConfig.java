/*
 * Holds group-share settings in one process-wide instance: a base URL and two service names read
 * lazily from the app factory's config bean for the component ID, plus the per-user database path
 * and the current user ID. Each getter caches a value once it is non-empty; a missing or empty
 * property leaves the cache empty, so the next call reads the config again. logout empties the
 * caches so later calls re-read them.
 */
package com.nd.anroid.im.groupshare.sdk.baseService;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;

import java.io.File;

public class GroupShareConfig {
    private static GroupShareConfig ourInstance = new GroupShareConfig();

    //Property
    public static String PROPERTY_BASE_URL = "PROPERTY_BASE_URL";
    /**
     * Keys looked up in the component's config bean; they are public and non-final, so reassigning
     * one changes the key used by later lookups.
     */
    public static String PROPERTY_SERVICE_NAME_NORMAL_GROUP = "PROPERTY_SERVICE_NAME_NORMAL_GROUP";
    public static String PROPERTY_SERVICE_NAME_DEPT_GROUP = "PROPERTY_SERVICE_NAME_DEPT_GROUP";

    private String mBaseUrl = "";
    private String mNormalGroupServiceName = "";
    private String mDeptGroupServiceName = "";
    private long mUid = 0;

    /**
     * mComponentID selects the config bean in getConfigBean; getProviderAction returns the
     * role-info taker name.
     */
    public static String mProviderTokenTaker = "com.nd.sdp.component.groupshareplug-in.TokenTaker";
    public static String mProviderRoleInfoTaker = "com.nd.sdp.im.group.RoleInfoTaker";
    public static String mComponentID = "com.nd.sdp.component.groupshareplug-in";

    public static String GTag = "GSHARE";
    public static int Page_Size = 50;

    public static GroupShareConfig getInstance()
    {
        return ourInstance;
    }

    private GroupShareConfig() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the cached URL if non-empty; otherwise reads PROPERTY_BASE_URL and caches it only
     * when non-empty, so an absent property yields "". getConfigBean throws RuntimeException when
     * the config manager or bean is missing.
     */
    public String getBaseUrl() {
        if (!TextUtils.isEmpty(mBaseUrl)) {
            return mBaseUrl;
        }

        String url;
        IConfigBean bean = getConfigBean();
        if ((url = bean.getProperty(PROPERTY_BASE_URL, null)) != null) {
            if (!TextUtils.isEmpty(url)) {
                mBaseUrl = url;
            }
        }
        return mBaseUrl;
    }

    /**
     * Same lazy lookup as getBaseUrl, keyed by PROPERTY_SERVICE_NAME_NORMAL_GROUP.
     */
    public String getNormalGroupServiceName() {
        if (!TextUtils.isEmpty(mNormalGroupServiceName)) {
            return mNormalGroupServiceName;
        }
        String url;
        IConfigBean bean = getConfigBean();
        if ((url = bean.getProperty(PROPERTY_SERVICE_NAME_NORMAL_GROUP, null)) != null) {
            if (!TextUtils.isEmpty(url)) {
                mNormalGroupServiceName = url;
            }
        }
        return mNormalGroupServiceName;
    }

    /**
     * Same lazy lookup as getBaseUrl, keyed by PROPERTY_SERVICE_NAME_DEPT_GROUP.
     */
    public String getDeptGroupServiceName() {
        if (!TextUtils.isEmpty(mDeptGroupServiceName)) {
            return mDeptGroupServiceName;
        }

        String url;
        IConfigBean bean = getConfigBean();
        if ((url = bean.getProperty(PROPERTY_SERVICE_NAME_DEPT_GROUP, null)) != null) {
            if (!TextUtils.isEmpty(url)) {
                mDeptGroupServiceName = url;
            }
        }
        return mDeptGroupServiceName;
    }

    /**
     * Gives the per-user database file in the app's database directory, for example user 12345
     * maps to group_share_12345.db. Returns "" when there is no application context or when the
     * parent directory is absent and mkdir fails.
     */
    public String getDbFilePath() {
        String path;
        Context context = AppFactory.instance().getApplicationContext();
        if (context == null) {
            return "";
        }
        // The user ID is read at call time, so a different current user gives a different file.
        File dbFile = context.getDatabasePath("group_share_" + GroupShareConfig.getInstance().getCurrentUid() + ".db");
        if (dbFile == null) {
            path = "";
        } else {
            if (!dbFile.getParentFile().exists() && !dbFile.getParentFile().mkdir()) {
                path = "";
            } else {
                path = dbFile.getAbsolutePath();
            }
        }
        return path;
    }

    /**
     * Throws instead of returning null, so the three property getters need no null check on the
     * bean.
     */
    private IConfigBean getConfigBean() {
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        if (configManager == null) {
            throw new RuntimeException("AppFactory ConfigManager null");
        }
        IConfigBean bean = configManager.getServiceBean(mComponentID);
        if (bean == null) {
            throw new RuntimeException("AppFactory Config Bean Null, ComponentID:" + mComponentID);
        }
        return bean;
    }

    /**
     * Not cached: each call asks UCManager for the current user ID.
     */
    public long getCurrentUid() {
        return UCManager.getInstance().getCurrentUserId();
    }

    public String getProviderAction() {
        return mProviderRoleInfoTaker;
    }

    /**
     * An empty ID returns false without querying the app factory.
     */
    private boolean isComponentAvailable(String componentID) {
        return !TextUtils.isEmpty(componentID)
                && AppFactory.instance().getComponent(componentID) != null;
    }

    public boolean isNetDiskComponentAvailable() {
        return isComponentAvailable("com.nd.social.netdisk");
    }

    /**
     * Emptying the cached strings makes the next getter call read the config bean again; services
     * cached by GroupShareServiceFactory are dropped separately by its clear.
     */
    public void logout() {
        mUid = 0;
        mBaseUrl = "";
        mDeptGroupServiceName = "";
        mNormalGroupServiceName = "";
    }
}
