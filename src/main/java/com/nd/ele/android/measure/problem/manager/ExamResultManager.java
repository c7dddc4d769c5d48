package com.nd.ele.android.measure.problem.manager;

import android.app.Activity;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.event.MeasureSdpEvent;
import com.nd.ele.android.measure.problem.common.helper.ExamGoPageHelper;
import com.nd.hy.android.ele.exam.data.model.UserExam;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * Ends a measure's problem page: opens the exam center's result page of the session handed in;
 * tells the platform the measure is finished.
 */
public class ExamResultManager {

    /** Opens the result of the session handed in (the page's own session when none is given). */
    public static void gotoResult(Activity activity, ProblemContext problemContext,
                                  MeasureProblemConfig measureProblemConfig, UserExam userExam) {
        String sessionId = userExam == null ? measureProblemConfig.getSessionId() : userExam.getSessionId();
        ExamGoPageHelper.toMeasureResult(activity, measureProblemConfig.getExamId(), sessionId,
                measureProblemConfig.getCustomData(),
                measureProblemConfig.getMeasureModuleType().getValue(),
                measureProblemConfig.getMeasureResponseType() == null ? null : measureProblemConfig.getMeasureResponseType().getValue(),
                "0", measureProblemConfig.getNoteBizCmp(), measureProblemConfig.getNoteBizParam(),
                measureProblemConfig.getNoteBizOtherData(), measureProblemConfig.getSource());
    }

    /** The platform's ON_MEASURE_FINISH, with how the measure ended (1 left, 2 handed in). */
    public static void sendMeasureFinishSdpEvent(Activity activity, int type) {
        MapScriptable param = new MapScriptable();
        param.put("type", type);
        AppFactory.instance().triggerEvent(activity, MeasureSdpEvent.Name.ON_MEASURE_FINISH, param);
    }
}
