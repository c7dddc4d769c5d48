/*
 * Dagger module that supplies the org component's logger, HTTP data access object, current user,
 * node and org ids, a time value, and environment flags read from AppFactory. The user and node id
 * providers both branch on isAppMigrated: when true they ask BizUidManager under a fixed component
 * key, otherwise they fall back to UCManager or zero. getUCOrgId calls currentUid directly, so the
 * org lookup follows the same branch. Most providers re-read their source on every injection; only
 * the logger is scoped as a singleton.
 */
package com.nd.social3.org.internal.di;

import android.content.Context;
import android.os.SystemClock;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.ent.EntAppContext;
import com.nd.ent.EntLog;
import com.nd.ent.EntStringUtil;
import com.nd.ent.ILog;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.http_dao.HttpDao;
import com.nd.social3.org.internal.utils.Util;
import com.nd.social3.org.time.ServerTimeManager;
import com.nd.social3.org.uid.BizUidManager;

import dagger.Provides;

import javax.inject.Qualifier;
import javax.inject.Singleton;

@dagger.Module
public class OrgModule {

    private static final String TAG = "OrgModule";

    @Qualifier
    @interface CurrentUid{}

    @Provides
    @Singleton
    ILog getILog() {
        // One logger instance per component, because of the @Singleton scope, created under the
        // given namespace and tag.
        return EntLog.instance().get("com.nd.social3.org.internal", "ORG");
    }

    @Provides
    @CurrentUid
    long currentUid() {
        // Migrated apps take the business uid that BizUidManager keeps for the fixed key; others
        // use the UCManager session user.
        if(isAppMigrated()) {
            Context ctx = EntAppContext.instance.getAppContext();
            BizUidManager manager = BizUidManager.Companion.instance(ctx);
            String sdpUid = "com.nd.sdp.uc_component";
            return manager.getBizUid(sdpUid);
        } else {
            return UCManager.getInstance().getCurrentUserId();
        }
    }

    @Qualifier
    @interface CurrentNodeId{}

    @Provides
    @CurrentNodeId
    long currentNodeId() {
        if(isAppMigrated()) {
            Context ctx = EntAppContext.instance.getAppContext();
            BizUidManager manager = BizUidManager.Companion.instance(ctx);
            String sdpUid = "com.nd.sdp.uc_component";
            return manager.getBizNodeId(sdpUid);
        } else {
            // Without migration there is no node id source, so injection sites receive 0.
            return 0;
        }
    }

    @Provides
    HttpDao getHttpDao() {
        return HttpDao.instance(EntAppContext.instance.getAppContext());
    }

    @Qualifier
    @interface Distance{}

    @Provides
    @Distance
    long getFixedTime() {
        Context ctx = EntAppContext.instance.getAppContext();
        ServerTimeManager manager = ServerTimeManager.instance(ctx);
        // Adds ServerTimeManager's gap to the monotonic clock, e.g. a gap of 1000 and an
        // elapsedRealtime of 5000 give 6000; the value is recomputed on each injection.
        return manager.getGap() + SystemClock.elapsedRealtime();
    }

    @Qualifier
    @interface CurrentOrgId{}

    @Provides
    @CurrentOrgId
    long getUCOrgId(){
        // Starts at 0 and stays 0 when the user lookup throws DaoException, so callers receive 0
        // rather than an exception.
        long orgId = 0;
        try {
            User user = UCManager.getInstance().getUserById(currentUid(), null, false);
            orgId = user.getOrganization().getOrgId();
            getILog().d(TAG,"orgId=["+ orgId + "]");
        } catch (DaoException e) {
            e.printStackTrace();
        }
        return orgId;
    }

    // appFactory环境变量：sdp-migrated，是否使用sdp的uid
    @Qualifier
    @interface IsMigrated{}

    @Provides
    @IsMigrated
    boolean isAppMigrated() {
        String migrated = AppFactory.instance().getEnvironment("sdp-migrated", "false");
        getILog().d(TAG,"migrated=["+ migrated + "]");
        boolean migratedBool = false;
        try {
            // parseBoolean yields true only for "true" in any letter case; the default "false",
            // "1" or "yes" all give false.
            migratedBool = Boolean.parseBoolean(migrated);
        } catch (Exception e) {}
        getILog().d(TAG,"return migratedBool=["+ migratedBool + "]");
        return migratedBool;
    }

    // appFactory环境变量：appid
    @Qualifier
    @interface AppId{}
    @Provides
    @AppId
    String getAppId() {
        String appid = AppFactory.instance().getEnvironment("appid", "");
        // Logs through the built OrgDagger component's logger rather than getILog, so the
        // component must already exist when this runs.
        OrgDagger.instance.getOrgCmp().getILog().d(TAG, appid);
        return appid;
    }

    // 是否是VOrg模式
    @Qualifier
    @interface IsVOrg{}
    @Provides
    @IsVOrg
    boolean isVOrg() {
        // VOrg mode is reported only when the VORG library is present in the APK and it returns a
        // non-empty name; otherwise VORGManager is never touched.
        if (Util.vorgCompiledInApk(this.getILog())) {
            String vorgName = VORGManager.getInstance().getVORGName();
            getILog().d(TAG,"vorgName=["+ vorgName + "]");
            return !EntStringUtil.isEmpty(vorgName);
        } else {
            return false;
        }
    }
}
