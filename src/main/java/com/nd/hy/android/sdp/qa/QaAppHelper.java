package com.nd.hy.android.sdp.qa;

import com.nd.hy.android.hermes.frame.HermesAppHelper;

/**
 * The Q&A component's start and end: the hermes frame the Q&A pages stand on, created when the
 * component starts and torn down when it ends.
 */
public class QaAppHelper extends HermesAppHelper {

    public static final QaAppHelper INSTANCE = new QaAppHelper();

    @Override
    protected void afterCreate() {
    }

    @Override
    protected void onDestroy() {
    }
}
