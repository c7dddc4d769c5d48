package com.nd.ele.android.exp.main.common.helper;

import com.nd.hy.android.hermes.frame.HermesAppHelper;

/**
 * The exam player's application helper, made once the component starts.
 */
class ExpAppHelper extends HermesAppHelper {

    private static ExpAppHelper sInstance;

    public static synchronized ExpAppHelper getInstance() {
        if (sInstance == null) {
            sInstance = new ExpAppHelper();
        }
        return sInstance;
    }

    @Override
    protected void afterCreate() {
    }

    @Override
    protected void onDestroy() {
    }
}
