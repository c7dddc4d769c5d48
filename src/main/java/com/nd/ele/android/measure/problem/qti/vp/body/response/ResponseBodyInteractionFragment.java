/*
 * Renders an interaction-type quiz on top of BaseBodyInteractionFragment, with a hook that opens
 * the spoken-English page with the quiz id and the seconds left. Its only extra control is a
 * submit-paper button on the last quiz. initSubmitBtn reads mPresenter right after
 * super.afterCreate, so by then mPresenter must already have been set through the initPresenter
 * override. Unlike the other response fragments, the button's enabled state is not tied to the
 * current answer.
 */
package com.nd.ele.android.measure.problem.qti.vp.body.response;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.helper.EnOralHelper;
import com.nd.ele.android.measure.problem.common.helper.ExamGoPageHelper;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiPaperManager;
import com.nd.ele.android.measure.problem.qti.vp.body.base.BaseBodyInteractionFragment;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;

public class ResponseBodyInteractionFragment extends BaseBodyInteractionFragment {

    private TextView mTvSubmitAnswer;

    public static ResponseBodyInteractionFragment newInstance(ProblemContext problemContext,
                                                              MeasureProblemConfig measureProblemConfig, int position) {
        return FragmentBuilder
                .create(new ResponseBodyInteractionFragment())
                .putSerializable("PROBLEM_CONTEXT", problemContext)
                .putSerializable("MEASURE_PROBLEM_CONFIG", measureProblemConfig)
                .putInt("PROBLEM_POSITION", position)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_response_body_interaction;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initSubmitBtn();
    }

    @Override
    protected void enterEnOral() {
        // The helper is initialised with the context, config and position before the page is
        // opened.
        EnOralHelper.init(mProblemContext, mMeasureProblemConfig, mPosition);
        // Time left is the configured finish time minus server time, in whole seconds, with
        // integer division truncating. Example: finish 1,000,000 ms and now 940,500 ms give 59,500
        // / 1000 = 59. The value goes negative once the finish time has passed.
        long leftSecond = (mMeasureProblemConfig.getUserFinishTime() - ServerTimeUtils.getServerTimeMillis()) / 1000;
        ExamGoPageHelper.toEnOral(getContext(), QtiPaperManager.getQuizIdByIndex(mPosition), leftSecond);
    }

    private void initSubmitBtn(){
        // Only the last quiz gets the button. On every other quiz mTvSubmitAnswer stays null.
        if (mPresenter.isLastQuiz()) {
            mTvSubmitAnswer = findView(R.id.tv_submit_answer);
            mTvSubmitAnswer.setVisibility(View.VISIBLE);
            mTvSubmitAnswer.setText(R.string.hyee_submit);

            mTvSubmitAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rapid repeated taps on the same view are dropped, so the submit event is
                    // posted once per deliberate tap.
                    if (FastClickUtil.isFastDoubleClick(v.getId())) {
                        return;
                    }
                     EventBus.postEvent("ele.measure.problem.SUBMIT_PAPER");
                }
            });
        }
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ResponseBodyPresenter(mProblemContext, mPosition, this, mMeasureProblemConfig);
    }



}
