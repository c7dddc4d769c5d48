/*
 * Base fragment that sends page start on resume and page end on pause to the AppFactory analytics
 * event. It names the page by the runtime subclass's simple name, so each subclass is counted as
 * its own page.
 */
package com.erp.service.view;

import android.support.v4.app.Fragment;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

public class UmengBaseFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();

        MapScriptable operationData = new MapScriptable();
        operationData.put("operate_name", "onPageStart");
        operationData.put("operate_param", getClass().getSimpleName());
        // The hosting activity is the event context; the fragment is attached while resumed.
        AppFactory.instance().triggerEvent(getActivity(), "appfactory_data_analytics_event", operationData);
    }

    @Override
    public void onPause() {
        super.onPause();

        MapScriptable operationData = new MapScriptable();
        operationData.put("operate_name", "onPageEnd");
        operationData.put("operate_param", getClass().getSimpleName());
        AppFactory.instance().triggerEvent(getActivity(), "appfactory_data_analytics_event", operationData);

    }
}
