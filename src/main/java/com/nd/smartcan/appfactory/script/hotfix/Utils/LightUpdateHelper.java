/*
 * Forwards a light-app component's create, resume and destroy events to the LightUpdateManager
 * singleton, keyed by component id and type. On resume it decides whether the page must be
 * reloaded. A pending update reported by the manager forces the update and reloads the handler's
 * wanted URL. Otherwise a wanted URL that differs from the current URL is reloaded. If neither
 * holds, only a log line is written.
 */
package com.nd.smartcan.appfactory.script.hotfix.Utils;

import android.app.Activity;
import android.widget.Toast;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.businessInterface.IContainInterface;
import com.nd.smartcan.appfactory.script.hotfix.ILightAppUpdate;
import com.nd.smartcan.appfactory.script.hotfix.LightUpdateManager;
import com.nd.smartcan.commons.util.logger.Logger;

public class LightUpdateHelper {
    private static final String TAG = LightUpdateHelper.class.getName();

    public LightUpdateHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void onCreate(String componentId, int type) {
        LightUpdateManager.getInstance().create(componentId, type);
    }

    /**
     * Returns without doing anything unless the activity is hosted in a parent implementing
     * IContainInterface and componentId is non-null. A null handler or null current URL only logs
     * a warning.
     */
    public static void onResume(ILightAppUpdate lightAppUpdateHandler, Activity currentActivity, String componentId, int type) {
        if(currentActivity != null && currentActivity.getParent() instanceof IContainInterface) {
            if(componentId != null) {
                if(lightAppUpdateHandler != null && lightAppUpdateHandler.getCurrentLightUrl() != null) {
                    String wantLoadUrl = lightAppUpdateHandler.getWantLoadLightUrl();
                    boolean isPathEqual = false;
                    // Equality is tested on the current URL, so a null wanted URL counts as
                    // different and leads to the reload branch.
                    if(lightAppUpdateHandler.getCurrentLightUrl().equals(wantLoadUrl)) {
                        isPathEqual = true;
                    }

                    // The manager's check wins over the path comparison. For example, equal paths
                    // with a pending update still force the update and reload.
                    if(LightUpdateManager.getInstance().shouldUpdateOnTab(componentId, type)) {
                        Toast.makeText(currentActivity, "发现新版本,刷新以使用新版本...", Toast.LENGTH_LONG).show();
                        LightUpdateManager.getInstance().forceUpdate(componentId, type);
                        Logger.i(TAG, "LightUpdate 发现新版本， 内存时间和数据库时间不一致，重新reload... ");
                        // The wanted URL is read again after forceUpdate instead of reusing
                        // wantLoadUrl, so the reload uses whatever the handler reports after the
                        // forced update.
                        String brandNewUrl = lightAppUpdateHandler.getWantLoadLightUrl();
                        lightAppUpdateHandler.reload(brandNewUrl);
                    } else if(!isPathEqual) {
                        Toast.makeText(currentActivity, "发现新版本,刷新以使用新版本...", Toast.LENGTH_LONG).show();
                        Logger.i(TAG, "LightUpdate 发现新版本， 旧路径和新路径不相等，重新reload... ");
                        lightAppUpdateHandler.reload(wantLoadUrl);
                    } else {
                        Logger.i(TAG, "LightUpdate 没有发现新版本， 无需更新... ");
                    }

                } else {
                    Logger.w(TAG, "lightAppUpdateHandler == null or lightAppUpdateHandler.getCurrentLightUrl() == null");
                }
            }
        }
    }

    public static void onDestroy(String componentId, int type) {
        LightUpdateManager.getInstance().destroy(componentId, type);
    }
}
