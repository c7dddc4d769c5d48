/*
 * Hands the reminder SDK the live reminder business, returning the shared LiveRemindBusiness
 * singleton on every call.
 */
package com.nd.sdp.live.host.core.alarm;

import android.util.Log;

import com.nd.android.im.remind.sdk.domainModel.IAlarmBusiness;
import com.nd.android.im.remind.sdk.domainModel.IBusinessRetriever;

/**
 * Remind
 */
public class LiveRemindRetriever implements IBusinessRetriever {

    private static final String TAG = "remind_live_retriever";

    @Override
    public IAlarmBusiness getBusiness() {
        Log.v(TAG, "getBusiness");
        return LiveRemindBusiness.getInstance();
    }

}
