package com.nd.hy.android.hermes.frame;

import com.nd.hy.android.hermes.frame.base.AppContextUtil;

/**
 * Whether the e-learning application finished starting (HermesAppHelper marks it).
 */
public final class HermesApp {

    private HermesApp() {
    }

    public static boolean isReady() {
        return AppContextUtil.isReady();
    }
}
