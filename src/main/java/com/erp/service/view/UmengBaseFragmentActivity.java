/*
 * Base FragmentActivity that sends the same lifecycle analytics events to AppFactory as the other
 * bases and tracks whether the app is active through RunningTaskUtil. The app is marked active on
 * each resume and inactive in onStop only when the whole application is reported in the
 * background.
 */
package com.erp.service.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.erp.service.util.RunningTaskUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class UmengBaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        {
            MapScriptable operationData = new MapScriptable();
            operationData.put("operate_name", "openactivitydurationtrack");
            operationData.put("operate_param", false);
            AppFactory.instance().triggerEvent(this, "appfactory_data_analytics_event", operationData);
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
    protected void onStop() {
        super.onStop();

        // A stop that RunningTaskUtil does not report as backgrounding leaves the flag untouched.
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


}
