/*
 * Prepares the organization sync and starts it once the current user's details are known. onCreate
 * stores the configured work URL, without a trailing slash, as the domain host. Each start command
 * asks CloudPersonInfoBz to load user info, with this service as the listener. The uid/oid
 * callback parses both IDs to longs and stores each in CurrentPeopleInfo and GlobalVariables. The
 * external-info callback starts the shared SyncOrg in the background and runs CalcMgrDepartment
 * inline, and onDestroy cancels SyncOrg's next sync.
 */
package com.nd.cloud.org;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.cloud.base.GlobalVariables;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.org.runnable.CalcMgrDepartment;
import com.nd.cloud.org.runnable.SyncOrg;
import com.nd.cloudoffice.library.config.environmentConfig.CloudConfigManager;

public class SyncService extends Service implements CloudPersonInfoBz.OnUserExternalInfoGetListener {

    @Override
    public void onCreate() {
        super.onCreate();
        String workUrl = CloudConfigManager.getInstance().getwork();
        // Only one trailing slash is removed, e.g. "host/api/" becomes "host/api" but "host//"
        // becomes "host/".
        if (workUrl.endsWith("/")) {
            workUrl = workUrl.substring(0, workUrl.length() - 1);
        }
        
        GlobalVariables.setDomainHost(workUrl);
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        CloudPersonInfoBz.initUserInfo(getApplicationContext(), this);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // SyncOrg is a process-wide singleton, so its pending sync is cancelled here explicitly.
        SyncOrg.getInstance().cancelNextSync();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service only runs when started.
        return null;
    }

    @Override
    public void onUserExternalInfoGetted(boolean success) {
        if (success) {
            try {
                // SyncOrg runs on a background thread, while CalcMgrDepartment runs on whatever
                // thread delivers this callback. The catch only covers starting the task and the
                // inline run, not failures inside the background sync.
                ThreadUtil.runBackground(SyncOrg.getInstance());
                new CalcMgrDepartment().run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onUidAndOidGetted(boolean success) {
        if (success) {
            try {
                if (!TextUtils.isEmpty(CloudPersonInfoBz.getUcUid())) {
                    try {
                        // A non-numeric uid is logged and skipped, so any earlier ucId stays in
                        // both stores.
                        long ucId = Long.parseLong(CloudPersonInfoBz.getUcUid());
                        // 存入 当前用户信息中
                        CurrentPeopleInfo.getInstance(getApplication()).setUcId(ucId);
                        // 存入 GlobalVariables 中
                        GlobalVariables.setUcId(ucId);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                // The literal text "null", in any letter case, is treated as no organization, e.g.
                // "NULL" is skipped.
                if (!TextUtils.isEmpty(CloudPersonInfoBz.getUcOid()) && !
                        "null".equalsIgnoreCase(CloudPersonInfoBz.getUcOid())) {
                    long orgId = Long.parseLong(CloudPersonInfoBz.getUcOid());
                    // 存入 当前用户信息中
                    CurrentPeopleInfo.getInstance(getApplication()).setOrganizationId(orgId);
                    // 存入 GlobalVariables 中
                    GlobalVariables.setOrgId(orgId);
                }
            } catch (Exception e) {
                // A non-numeric organization ID lands here.
                e.printStackTrace();
            }

        }
    }
}
