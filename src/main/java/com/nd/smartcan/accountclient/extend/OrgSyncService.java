/*
 * Runs on the IntentService worker thread each time the polling alarm starts it, and synchronizes
 * the logged-in user's organization. It goes from the current user to that user's info, then to
 * "org_id" in the organization extra info, then to a local Organization. It triggers a sync only
 * if that organization has synchronized before or Wi-Fi is the active network. Every failure along
 * the way is logged and the run ends without throwing, so the next alarm simply tries again.
 */
package com.nd.smartcan.accountclient.extend;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * 同步组织信息的服务，由轮询定时启动.
 */
public class OrgSyncService extends IntentService {

    public OrgSyncService() {
        // The name passed to IntentService names its worker thread.
        super("OrgSyncService");
        Logger.d("OrgSyncService", "OrgSyncService create");
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * Returns true only when the context is non-null and the active network's type is Wi-Fi. A
     * null context or no active network gives false.
     */
    private static boolean isWifiActive(final Context context) {

        boolean  bWifiActive = false;
        if (context != null) {
            ConnectivityManager manager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
            bWifiActive = activeNetwork != null
                    && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI;
            
        }
        Logger.i("OrgSyncService","isWifiActive:" + bWifiActive);
        return bWifiActive;
        
    }
    
    @Override
    protected void onHandleIntent(final Intent intent) {
        Logger.i("OrgSyncService","onHandleIntent start");
        if (UCManager.getInstance().getCurrentUser() != null) {
            User user = null;
            
            try {
                // If this throws AccountException, user stays null and the run falls into the
                // "user is null" branch below.
                user = UCManager.getInstance().getCurrentUser().getUserInfo();
            } catch (AccountException ex) {
                Logger.w("OrgSyncService","onHandleIntent:" + ex.getMessage());
            }
            
            if (user != null) {
                // A missing "org_id" defaults to 0, so only a positive id leads to a sync.
                long orgId = MapHelper.getLongValueByKey(user.getOrgExInfo(),
                        "org_id", 0L);

                if (orgId > 0) {
                    Organization org = new Organization();
                    org.setOrgId(orgId);
                    // This sets up the Organization the same way PollingUtils.setOrgLocal does
                    // before the sync check is asked.
                    org.setLocal(true);
                    Logger.d("OrgSyncService", "organization.setLocal(true);");
                    boolean bAlreadySynchronized = org.hadSynchronize();
                    Logger.d("OrgSyncService", "hadSynchronize:" + bAlreadySynchronized);
                    
                    // The first sync waits for Wi-Fi, and later syncs run on any network. For
                    // example, with hadSynchronize false on mobile data, nothing happens until a
                    // run finds Wi-Fi.
                    if (bAlreadySynchronized || isWifiActive(getApplicationContext())) {
                        try {
                            Logger.i("OrgSyncService", "triggerSynchronize");
                            org.triggerSynchronize();
                        } catch (DaoException ex) {
                            // The sync error is only logged, and the repeating alarm gives the
                            // next attempt.
                            Logger.w("OrgSyncService","onHandleIntent:" + ex.getMessage());
                        }
                    }
                }
            } else {
                Logger.i("OrgSyncService","user is null");
            }
        } else {
            Logger.i("OrgSyncService","no login:getCurrentUser is null");
        }
        
    }
   
}
