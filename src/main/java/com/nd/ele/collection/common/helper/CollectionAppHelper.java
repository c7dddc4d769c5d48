package com.nd.ele.collection.common.helper;

import com.nd.hy.android.hermes.frame.HermesAppHelper;

/**
 * The collection component's application helper (the e-learning frame's start and end).
 */
class CollectionAppHelper extends HermesAppHelper {

    private static CollectionAppHelper sInstance;

    static synchronized CollectionAppHelper getInstance() {
        if (sInstance == null) {
            sInstance = new CollectionAppHelper();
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
