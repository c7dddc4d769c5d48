package com.nd.ele.android.measure.problem.inject;

import com.nd.hy.android.ele.exam.data.service.DataLayer;
import com.nd.hy.android.ele.exam.data.service.manager.ExamManager;
import com.nd.hy.android.ele.exam.data.service.manager.ProblemManager;
import com.nd.hy.android.ele.exam.data.service.manager.ResGatewayManager;

/**
 * Gives e-exam's pages and the measure's problem pages e-exam's data layer, made on first use: the
 * exam server's problem and exam services and the resource gateway.
 */
public enum ExamDataLayerHelper {
    INSTANCE;

    private DataLayer mDataLayer;

    public synchronized DataLayer getDataLayer() {
        if (mDataLayer == null) {
            mDataLayer = new DataLayer(new ProblemManager(), new ExamManager(), new ResGatewayManager());
        }
        return mDataLayer;
    }

    public DataLayer.ProblemService getProblemService() {
        return getDataLayer().getProblemService();
    }

    public DataLayer.ResGatewayService getResGatewayService() {
        return getDataLayer().getResGatewayService();
    }

    public DataLayer.WrongQuizService getWrongQuizService() {
        return getDataLayer().getWrongQuizService();
    }
}
