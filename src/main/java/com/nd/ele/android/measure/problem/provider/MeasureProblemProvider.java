package com.nd.ele.android.measure.problem.provider;

import android.content.Context;
import android.os.Bundle;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.type.PaperType;
import com.nd.ele.android.measure.problem.manager.ExamCodeTable;
import com.nd.ele.android.measure.problem.manager.ExamDramaDirector;
import com.nd.ele.android.measure.problem.view.bar.ExamBarFactory;
import com.nd.ele.android.measure.problem.view.quiz.ExamQuizViewFactory;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.config.ProblemFactoryConfig;
import com.nd.hy.android.problem.patterns.view.home.PatternProvider;

/**
 * Opens a measure's problem page: an exam answered, or its answers analysed. A QTI paper has its
 * own page; an e-learning paper is answered on the problem page, from its creation on.
 */
public class MeasureProblemProvider {

    public static void responseExam(Context context, MeasureProblemConfig measureProblemConfig) {
        if (measureProblemConfig.getPaperType() == PaperType.QTI) {
            MeasureProblemActivity.launch(context, measureProblemConfig);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("MEASURE_PROBLEM_CONFIG", measureProblemConfig);
        ProblemFactoryConfig problemFactoryConfig = new ProblemFactoryConfig.Builder()
                .setBarFactoryClass(ExamBarFactory.class)
                .setQuizViewFactoryClass(ExamQuizViewFactory.class)
                .build();
        ProblemDataConfig problemDataConfig = new ProblemDataConfig.Builder()
                .setDramaDirectorClass(ExamDramaDirector.class)
                .setProblemType(ExamCodeTable.transformProblemType(measureProblemConfig.getMeasureResponseType()))
                .setCurrentThemeId(R.style.Hyee_Theme_General)
                .setProblemStatus(0)
                .build();
        PatternProvider.startProblem(context, bundle, problemFactoryConfig, problemDataConfig, "com.nd.hy.e-exam");
    }

    public static void analyseExam(Context context, MeasureProblemConfig measureProblemConfig) {
        MeasureProblemActivity.launch(context, measureProblemConfig);
    }
}
