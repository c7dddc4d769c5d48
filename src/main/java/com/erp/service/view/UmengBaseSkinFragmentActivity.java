/*
 * Base activity on ErpSkinFragmentActivity that reports create, resume and pause to AppFactory
 * through the analytics event and keeps the RunningTaskUtil active flag. The flag is set on every
 * resume and cleared in onStop only when the application is reported as brought to the background.
 */
package com.erp.service.view;

import android.os.Bundle;

import com.erp.service.util.RunningTaskUtil;
import com.nd.erp.skin.activity.ErpSkinFragmentActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class UmengBaseSkinFragmentActivity extends ErpSkinFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MapScriptable operationData = new MapScriptable();
        operationData.put("operate_name", "openactivitydurationtrack");
        // This is false here, as in the other fragment-activity bases, while the plain and skin
        // activities send true.
        operationData.put("operate_param", false);
        AppFactory.instance().triggerEvent(this, "appfactory_data_analytics_event", operationData);
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (RunningTaskUtil.isApplicationBroughtToBackground(this)) {
            RunningTaskUtil.setActiveState(this, false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        MapScriptable operationData = new MapScriptable();
        operationData.put("operate_name", "onPause");
        AppFactory.instance().triggerEvent(this, "appfactory_data_analytics_event", operationData);
    }

    @Override
    protected void onResume() {
        super.onResume();

        MapScriptable operationData = new MapScriptable();
        operationData.put("operate_name", "onResume");
        AppFactory.instance().triggerEvent(this, "appfactory_data_analytics_event", operationData);

        // The flag is set unconditionally, so any resume of this screen restores the flag cleared
        // in onStop.
        RunningTaskUtil.setActiveState(this, true);
    }
}
