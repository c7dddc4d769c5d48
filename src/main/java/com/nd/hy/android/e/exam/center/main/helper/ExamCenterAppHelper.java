package com.nd.hy.android.e.exam.center.main.helper;

import android.content.Context;

import com.nd.hy.android.e.exam.center.data.config.ExamCenterDataConfig;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * The exam center's own setup at its component's start: the app context its pages read, and its
 * servers' hosts from the configuration.
 */
public class ExamCenterAppHelper {

    private static ExamCenterAppHelper sInstance;

    public static synchronized ExamCenterAppHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ExamCenterAppHelper();
        }
        return sInstance;
    }

    public void create(Context context) {
        AppContextUtil.init(context);
        ExamCenterDataConfig.getInstance();
    }

    public void destroy() {
    }
}
