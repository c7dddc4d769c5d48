package com.nd.hy.android.ele.evaluation.service.utils;

import com.nd.hy.android.ele.evaluation.service.DataLayer;
import com.nd.hy.android.ele.evaluation.service.impl.EvaluationManager;

/**
 * Holds the evaluation data layer.
 */
public class DataLayerManager {

    private static DataLayer sDataLayer;

    public static synchronized void init() {
        sDataLayer = new DataLayer(new EvaluationManager());
    }

    public static synchronized DataLayer getDataLayer() {
        if (sDataLayer == null) {
            init();
        }
        return sDataLayer;
    }
}
