/*
 * Calls Remember.init with the application's package name each time an activity is created. A
 * RuntimeException is logged and swallowed, so activity creation goes on.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.os.Bundle;
import android.util.Log;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.tumblr.remember.Remember;

/**
 * RememberInitLifeCycle Remember库初始化
 */
@Service(IActivityLifeCycle.class)
public class RememberInitLifeCycle extends ActivityLifeCycleAdapter {

    @Override
    public void onActivityCreated(CommonBaseCompatActivity activity, Bundle savedInstanceState) {
        try {
            Remember.init(activity, activity.getApplicationContext().getPackageName());
        } catch (RuntimeException e) {
            Log.e("RememberInit", "Remember.init() fail!");
            e.printStackTrace();
        }
    }
}
