/*
 * Fragment for the analysis view of one problem body. newInstance packs the problem context, the
 * measure config and the position into the fragment's arguments, and afterCreate builds an
 * AnalyseBodyPresenter and starts it. initView binds the add-to-wrong-book controls and routes
 * their click to the presenter's addWrongQuiz. showBottomView decides from the user's answer and
 * the config source whether that row is shown. The answer-phase callbacks for submit loading,
 * response result, next quiz and undo dialog are empty here.
 */
package com.nd.ele.android.measure.problem.qti.vp.body.analyse;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.qti.vp.body.base.BaseBodyFragment;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

public class AnalyseBodyFragment extends BaseBodyFragment {

    private TextView mTvAddWrong;
    private LinearLayout mLlAddWrong;

    /**
     * State goes into the fragment arguments rather than into fields, so a fragment that Android
     * recreates from those arguments gets the same problem context, config and position back.
     */
    public static AnalyseBodyFragment newInstance(ProblemContext problemContext, MeasureProblemConfig measureProblemConfig, int position) {
        return FragmentBuilder.create(new AnalyseBodyFragment())
                .putSerializable("PROBLEM_CONTEXT", problemContext)
                .putSerializable("MEASURE_PROBLEM_CONFIG", measureProblemConfig)
                .putInt("PROBLEM_POSITION", position)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_analyse_body;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // initPresenter has to run before start, because start is called on the mPresenter field
        // that initPresenter assigns.
        initPresenter();
        mPresenter.start();
    }

    @Override
    protected void initView() {
        super.initView();
        mTvAddWrong = (TextView) findView(R.id.tv_add_wrong_quiz);
        mLlAddWrong = (LinearLayout) findView(R.id.ll_add_to_error_book);
        initAddWrongBtn();
    }

    private void initAddWrongBtn() {
        mTvAddWrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.addWrongQuiz();
            }
        });
    }


    @Override
    public void setSubmitAnswerLoadingIndicator(boolean active) {

    }

    @Override
    public void showResponseResult() {

    }

    /**
     * 设置添加错题按钮是否显示
     */
    @Override
    public void showBottomView() {
        // The row is shown only for a non-null, correct answer and a non-null source. For example,
        // a right answer whose config source is null stays hidden, and a missing answer also hides
        // it.
        Answer userAnswer = mProblemContext.getUserAnswer(mPosition);
        if (userAnswer==null||!userAnswer.isRight() || mMeasureProblemConfig.getSource() == null) {//答案错误或无错题来源则不允许用户添加错题
            mLlAddWrong.setVisibility(View.GONE);
        } else {
            mLlAddWrong.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void nextQuiz() {

    }

    @Override
    public void showUndoDialog() {

    }

    /**
     * 初始化presenter
     */
    private void initPresenter() {
        mPresenter = new AnalyseBodyPresenter(mProblemContext, mPosition, this, mMeasureProblemConfig);
    }
}
