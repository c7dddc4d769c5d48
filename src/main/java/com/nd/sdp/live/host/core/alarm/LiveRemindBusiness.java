/*
 * Reminder-SDK business for live-stream alarms, registered under SmartLiveConfig's biz code, name
 * and icon id. A single instance is created lazily, and its view provider is created on first
 * request and then reused.
 */
package com.nd.sdp.live.host.core.alarm;

import android.content.Context;

import com.nd.android.im.remind.sdk.domainModel.AlarmBusiness;
import com.nd.android.im.remind.sdk.domainModel.IViewProvider;
import com.nd.sdp.live.host.SmartLiveConfig;
import com.nd.smartcan.appfactory.AppFactory;

public class LiveRemindBusiness extends AlarmBusiness {

    private static final String TAG = "remind_live_business";

    private static LiveRemindBusiness sBusiness = null;

    private IViewProvider mViewProvider = null;

    /**
     * synchronized keeps two first callers from each building an instance; the application context
     * comes from AppFactory, so it must be ready before the first call.
     */
    public static synchronized LiveRemindBusiness getInstance() {
        if (sBusiness == null) {
            sBusiness = new LiveRemindBusiness(AppFactory.instance().getApplicationContext());
        }
        return sBusiness;
    }


    private LiveRemindBusiness(Context pContext) {
        super(SmartLiveConfig.pBizCode, SmartLiveConfig.pBizName, SmartLiveConfig.pBizResID);
    }

    @Override
    public IViewProvider getViewProvider() {
        // The provider is cached after the first call, so every later call returns the same
        // LiveRemindViewProvider.
        if (mViewProvider != null) {
            return mViewProvider;
        }
        mViewProvider = new LiveRemindViewProvider();

        return mViewProvider;
    }

}
