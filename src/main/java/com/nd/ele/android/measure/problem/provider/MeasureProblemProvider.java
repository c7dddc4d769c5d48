package com.nd.ele.android.measure.problem.provider;

import android.content.Context;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;

/**
 * Opens a measure's problem page: an exam answered, or its answers analysed.
 */
public class MeasureProblemProvider {

    public static void responseExam(Context context, MeasureProblemConfig measureProblemConfig) {
        MeasureProblemActivity.launch(context, measureProblemConfig);
    }

    public static void analyseExam(Context context, MeasureProblemConfig measureProblemConfig) {
        MeasureProblemActivity.launch(context, measureProblemConfig);
    }
}
