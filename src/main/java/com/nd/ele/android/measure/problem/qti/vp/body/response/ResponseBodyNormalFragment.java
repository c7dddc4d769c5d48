/*
 * Renders a quiz answered normally, with no per-quiz result view, because every BodyContract
 * callback is a no-op. The only visible control is a submit-paper button on the last quiz.
 * afterCreate creates and starts the presenter before initSubmitBtn, because the button setup asks
 * the presenter whether this is the last quiz. Answer changes then re-check whether the current
 * answer allows the button to be enabled.
 */
package com.nd.ele.android.measure.problem.qti.vp.body.response;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiAnswerResponseManager;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

public class ResponseBodyNormalFragment extends BaseResponseBodyFragment {

    private TextView mTvSubmitAnswer;

    public static ResponseBodyNormalFragment newInstance(ProblemContext problemContext,
                                                         MeasureProblemConfig measureProblemConfig, int position) {
        return FragmentBuilder
                .create(new ResponseBodyNormalFragment())
                .putSerializable("PROBLEM_CONTEXT", problemContext)
                .putSerializable("MEASURE_PROBLEM_CONFIG", measureProblemConfig)
                .putInt("PROBLEM_POSITION", position)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_response_body;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initPresenter();
        mPresenter.start();

        initSubmitBtn();
    }

    private void initPresenter() {
        mPresenter = new ResponseBodyPresenter(mProblemContext, mPosition, this, mMeasureProblemConfig);
    }

    private void initSubmitBtn() {
        // On other quizzes the button is never looked up, so enableConfirmBtn always returns early
        // for them.
        if (mPresenter.isLastQuiz()) {
            mTvSubmitAnswer = (TextView) findView(R.id.tv_submit_answer);
            // The enabled state is set before the button becomes visible, so an answer that does
            // not qualify starts with a disabled button.
            enableConfirmBtn(mPosition);
            mTvSubmitAnswer.setVisibility(View.VISIBLE);
            mTvSubmitAnswer.setText(R.string.hyee_submit);

            mTvSubmitAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtil.isFastDoubleClick(v.getId())) {
                        return;
                    }
                    EventBus.postEvent("ele.measure.problem.SUBMIT_PAPER");
                }
            });
        }
    }

    @Override
    protected void onAnswerChange(int problemPosition) {
        super.onAnswerChange(problemPosition);
        enableConfirmBtn(problemPosition);
    }

    private void enableConfirmBtn(int problemPosition) {
        // Skips other positions, a button that was never looked up, a missing presenter, and any
        // quiz that is not the last.
        if (problemPosition != mPosition || mTvSubmitAnswer == null || mPresenter == null
                || !mPresenter.isLastQuiz()) {
            return;
        }
        Answer userAnswer = mProblemContext.getUserAnswer(mPosition);
        mTvSubmitAnswer.setEnabled(QtiAnswerResponseManager.isEnableQuizInputConfirm(userAnswer));
    }

    //BodyContract
    @Override
    public void setSubmitAnswerLoadingIndicator(boolean active) {
        //do nothing
    }

    @Override
    public void showResponseResult() {
        //do nothing
    }

    @Override
    public void showBottomView() {
        //do nothing
    }

    @Override
    public void nextQuiz() {
        //do nothing
    }

    @Override
    public void showUndoDialog() {
        //do nothing
    }
}
