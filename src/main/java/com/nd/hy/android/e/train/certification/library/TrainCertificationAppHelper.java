package com.nd.hy.android.e.train.certification.library;

import com.nd.hy.android.e.train.certification.library.view.base.BaseAppHelper;

/**
 * The training component's application helper (the e-learning frame's start and end).
 */
public class TrainCertificationAppHelper extends BaseAppHelper {

    private static TrainCertificationAppHelper sInstance;

    public static synchronized TrainCertificationAppHelper getInstance() {
        if (sInstance == null) {
            sInstance = new TrainCertificationAppHelper();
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
