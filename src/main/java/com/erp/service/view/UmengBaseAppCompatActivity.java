/*
 * Base AppCompat activity that sends the same AppFactory analytics events as UmengBaseActivity and
 * keeps RunningTaskUtil's active flag. The flag is set on each resume and cleared in onStop only
 * when the application is reported as brought to the background.
 */
package com.erp.service.view;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.erp.service.util.RunningTaskUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class UmengBaseAppCompatActivity extends AppCompatActivity {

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

        // The flag is set on every resume, so coming back to the foreground restores the flag that
        // onStop cleared.
        RunningTaskUtil.setActiveState(this, true);
    }
}
