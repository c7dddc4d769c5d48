/*
 * Base activity that reports its lifecycle to AppFactory through the analytics event
 * "appfactory_data_analytics_event" and keeps the active flag in RunningTaskUtil current. onCreate
 * switches activity duration tracking on, and onResume and onPause send matching events. onResume
 * also marks the app active, while onStop marks it inactive only when RunningTaskUtil reports the
 * application gone to the background.
 */
package com.erp.service.view;

import android.app.Activity;
import android.os.Bundle;

import com.erp.service.util.RunningTaskUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class UmengBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MapScriptable operationData = new MapScriptable();
        operationData.put("operate_name", "openactivitydurationtrack");
        // This is true here, as in UmengBaseSkinActivity; the AppCompat, FragmentActivity and skin
        // fragment bases send false.
        operationData.put("operate_param", true);
        AppFactory.instance().triggerEvent(this, "appfactory_data_analytics_event", operationData);
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (RunningTaskUtil.isApplicationBroughtToBackground(this)){
            RunningTaskUtil.setActiveState(this, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        MapScriptable operationData = new MapScriptable();
        operationData.put("operate_name", "onResume");
        AppFactory.instance().triggerEvent(this, "appfactory_data_analytics_event", operationData);

        RunningTaskUtil.setActiveState(this, true);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MapScriptable operationData = new MapScriptable();
        operationData.put("operate_name", "onPause");
        AppFactory.instance().triggerEvent(this, "appfactory_data_analytics_event", operationData);
    }
}
