package com.nd.hy.android.hermes.frame;

import android.content.Context;

import com.nd.hy.android.hermes.frame.action.ActionHandler;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.hermes.frame.service.RequestManager;

/**
 * The start and end of the e-learning frame that HermesAppHelper runs: the application context
 * and the request manager that the pages' actions go through.
 */
class AppDelegate {

    private RequestManager mRequestManager;

    void onCreate(Context context, RequestManager service) {
        AppContextUtil.init(context);
        mRequestManager = service != null ? service : new RequestManager(context);
        ActionHandler.INSTANCE.init(mRequestManager);
    }

    /** Work the start leaves to a background thread: none beyond the helper's own. */
    void workOnAsyncTask() {
    }

    void destroy() {
        if (mRequestManager != null) {
            mRequestManager.shutdown();
        }
    }

    static void exit() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
