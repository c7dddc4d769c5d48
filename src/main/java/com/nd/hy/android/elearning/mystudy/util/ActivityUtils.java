/*
 * Opens the question-and-answer center page by passing a fixed component page URI to the app
 * factory navigator.
 */
package com.nd.hy.android.elearning.mystudy.util;

import android.content.Context;

import com.nd.hy.android.frame.EleAppFactory;

/**
 * Activity辅助类
 */
public class ActivityUtils {

    public static void toStartQaActivity(Context context){
        String uriCmp = "cmp://com.nd.sdp.component.ele-qa/qacenter";
        EleAppFactory.getInstance().goPage(context, uriCmp);
    }
}
