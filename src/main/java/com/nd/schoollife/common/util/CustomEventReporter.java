/*
 * Reports custom statistics events: a lazily created single instance forwards each event name to
 * EventAspect.statisticsEvent and then logs it at info level under TAG.
 */
package com.nd.schoollife.common.util;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import utils.EventAspect;

/**
 * desc : 自定义事件上报
 *
 */

public class CustomEventReporter {
    public static final String COMMON_TAG = CustomEventReporter.class.getName() + "Common";
    public static final String TAG = CustomEventReporter.class.getName();
    private static CustomEventReporter instance;
    private CustomEventReporter(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The instance is created on the first call and the same object is returned on every later
     * call.
     */
    public static CustomEventReporter getInstance(){
        if (instance == null){
            instance = new CustomEventReporter();
        }
        return instance;
    }

    public void reportEvent(Context context, String eventName){
        EventAspect.statisticsEvent(context, eventName, null);
        Logger.i(TAG, "发送自定义事件id：" + eventName);
    }
}
