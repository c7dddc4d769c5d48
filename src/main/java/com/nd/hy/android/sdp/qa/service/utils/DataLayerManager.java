package com.nd.hy.android.sdp.qa.service.utils;

import com.nd.hy.android.sdp.qa.service.DataLayer;
import com.nd.hy.android.sdp.qa.service.impl.MyStudyManager;
import com.nd.hy.android.sdp.qa.service.impl.QaManager;
import com.nd.hy.android.sdp.qa.service.impl.QaWebManager;

/**
 * Holds the Q&A data layer.
 */
public class DataLayerManager {

    private static DataLayer sDataLayer;

    public static synchronized void init() {
        sDataLayer = new DataLayer(new QaManager(), new QaWebManager(), new MyStudyManager());
    }

    public static synchronized DataLayer getDataLayer() {
        if (sDataLayer == null) {
            init();
        }
        return sDataLayer;
    }
}
