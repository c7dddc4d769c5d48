/*
 * Base activity built on ErpSkinActivity that adds the AppFactory analytics events and
 * RunningTaskUtil active-flag handling of UmengBaseActivity. Duration tracking is switched on in
 * onCreate, and resume and pause are reported. The app is marked active on resume and inactive on
 * stop once it is reported as backgrounded.
 */
package com.erp.service.view;

import android.os.Bundle;

import com.erp.service.util.RunningTaskUtil;
import com.nd.erp.skin.activity.ErpSkinActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class UmengBaseSkinActivity extends ErpSkinActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MapScriptable operationData = new MapScriptable();
        operationData.put("operate_name", "openactivitydurationtrack");
        // This is true, matching UmengBaseActivity rather than the fragment-activity bases.
        operationData.put("operate_param", true);
        AppFactory.instance().triggerEvent(this, "appfactory_data_analytics_event", operationData);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MapScriptable operationData = new MapScriptable();
        operationData.put("operate_name", "onPause");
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
    protected void onResume() {
        super.onResume();

        MapScriptable operationData = new MapScriptable();
        operationData.put("operate_name", "onResume");
        AppFactory.instance().triggerEvent(this, "appfactory_data_analytics_event", operationData);

        RunningTaskUtil.setActiveState(this, true);
    }

    @Override
    protected void onDestroy() {
        // onDestroy only defers to ErpSkinActivity and sends no analytics event.
        super.onDestroy();
    }

}
