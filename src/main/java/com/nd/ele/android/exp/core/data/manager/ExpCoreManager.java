/*
 * Brings the core services up and down. init starts CsWrapperManager with the application context,
 * then sets up the database, then the cache and the state controller, in that order. destroy stops
 * only the cache and the state controller.
 */
package com.nd.ele.android.exp.core.data.manager;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.data.state.ExpStateController;
import com.nd.hy.android.cs.wrap.CsWrapperManager;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.config.EleExpDataGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;

public class ExpCoreManager {
    private static final String TAG = "ExpCoreManager";
    /**
     * Guards only the database setup; the other steps in init run again on each call.
     */
    private static boolean sInit = false;

    public ExpCoreManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static void init() {
        CsWrapperManager.init(AppContextUtil.getContext());
        initDBFlow();
        ExpCacheManager.init();
        ExpStateController.init();
    }

    private static void initDBFlow() {
        if (!sInit) {
            ExpLog.d(TAG, "initDBFlow");
            FlowManager.init(new FlowConfig.Builder(AppContextUtil.getContext())
                    .addDatabaseHolder(EleExpDataGeneratedDatabaseHolder.class)
                    .build());
            sInit = true;
        }
    }

    /**
     * destroy does not reset sInit, so a later init skips the database step.
     */
    public static void destroy() {
        ExpCacheManager.destroy();
        ExpStateController.destroy();
    }
}
