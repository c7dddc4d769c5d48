/*
 * Fragment for the analysis view of interactive problem bodies. It is created with the same three
 * arguments as AnalyseBodyFragment and is backed by an AnalyseBodyPresenter built in
 * initPresenter. Its enterEnOral hook first prepares the oral-exercise helper for the current
 * context, config and position. It then opens the oral analysis page for the quiz id at that
 * index.
 */
package com.nd.ele.android.measure.problem.qti.vp.body.analyse;

import android.os.Bundle;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.helper.EnOralHelper;
import com.nd.ele.android.measure.problem.common.helper.ExamGoPageHelper;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiPaperManager;
import com.nd.ele.android.measure.problem.qti.vp.body.base.BaseBodyInteractionFragment;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

public class AnalyseBodyInteractionFragment extends BaseBodyInteractionFragment {

    public static AnalyseBodyInteractionFragment newInstance(ProblemContext problemContext, MeasureProblemConfig measureProblemConfig, int position) {
        return FragmentBuilder.create(new AnalyseBodyInteractionFragment())
                .putSerializable("PROBLEM_CONTEXT", problemContext)
                .putSerializable("MEASURE_PROBLEM_CONFIG", measureProblemConfig)
                .putInt("PROBLEM_POSITION", position)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_analyse_body_interaction;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
    }

    @Override
    protected void enterEnOral() {
        // init is called before navigation and is given the context, config and position. The page
        // is then opened with the quiz id that QtiPaperManager returns for mPosition.
        EnOralHelper.init(mProblemContext, mMeasureProblemConfig, mPosition);
        ExamGoPageHelper.toEnOralAnalyse(getContext(), QtiPaperManager.getQuizIdByIndex(mPosition));
    }

    @Override
    protected void initPresenter() {
        mPresenter = new AnalyseBodyPresenter(mProblemContext, mPosition, this, mMeasureProblemConfig);
    }

}
