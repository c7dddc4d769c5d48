package com.nd.ele.android.measure.problem.qti.vp.container.analyse;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.qti.data.director.BaseQtiDramaDirector;
import com.nd.ele.android.measure.problem.qti.data.director.QtiDramaAnalyseDirector;
import com.nd.ele.android.measure.problem.qti.vp.container.base.BaseContainerPresenter;
import com.nd.ele.android.measure.problem.qti.vp.container.base.ContainerContract;

/**
 * The presenter of a QTI paper's analyse page: its drama is the analyse's; nothing is answered,
 * timed or marked.
 */
public class AnalyseContainerPresenter extends BaseContainerPresenter {

    public AnalyseContainerPresenter(ContainerContract.View view, MeasureProblemConfig measureProblemConfig) {
        super(view, measureProblemConfig);
    }

    @Override
    protected BaseQtiDramaDirector getDramaDirector() {
        return new QtiDramaAnalyseDirector(mMeasureProblemConfig, null);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDetach() {
    }

    @Override
    public void onHandleAnswerConflict(boolean isUseRemote) {
    }

    @Override
    public void handleMarkClick(boolean isMark) {
    }
}
