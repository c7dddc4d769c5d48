/*
 * Renders one quiz in brush practice mode. In this mode the answer analysis is shown inside the
 * page's QTI player through a JavaScript call, and the quiz is flagged as shown so that a later
 * visit reveals it again. Most control arrives through bus events that carry a position, and only
 * the fragment at that position reacts. The show-result-or-submit event finds the button and then
 * does one of three things: it re-reveals the result, it offers a confirm button, or on the last
 * quiz it turns the button into paper submission. Answer changes set whether the button is
 * enabled, based on QtiAnswerResponseManager.
 */
package com.nd.ele.android.measure.problem.qti.vp.body.response;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiAnswerResponseManager;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ResponseBodyBrushFragment extends BaseResponseBodyFragment {

    /**
     * Milliseconds to wait on the last quiz between revealing the result and posting SUBMIT_PAPER,
     * so the analysis is on screen for a moment before submission.
     */
    private static final int SHOW_SUBMIT_DIALOG_DELAY_TIME = 1200;

    /**
     * Stays null until the show-result-or-submit event arrives for this position. Because of that,
     * showResponseResult and enableConfirmBtn both check it before use.
     */
    private TextView mTvSubmitAnswer;

    /**
     * Packs the context, config and position into the fragment arguments. The sibling response
     * fragments use the same three keys.
     */
    public static ResponseBodyBrushFragment newInstance(ProblemContext problemContext,
                                                        MeasureProblemConfig measureProblemConfig, int position) {
        return FragmentBuilder
                .create(new ResponseBodyBrushFragment())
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
        // The presenter must exist before start(). The event handlers below also return early
        // while mPresenter is null.
        initPresenter();
        mPresenter.start();
    }

    @Override
    public void setSubmitAnswerLoadingIndicator(boolean active) {

    }

    /**
     * On quizzes other than the last, the button is hidden once the result is shown. On the last
     * quiz it stays, because it is the submit button.
     */
    @Override
    public void showResponseResult() {
        if (mTvSubmitAnswer != null && !mPresenter.isLastQuiz()) {
            mTvSubmitAnswer.setVisibility(View.GONE);
        }

        String JS = "QtiPlayerApi.showAnalyseResult()";
        invokeJsCode(JS);

        // Flagging the quiz means a later show-result-or-submit event takes the isShowResult
        // branch and re-reveals the analysis instead of offering confirm again.
        setQuizShowResult();
    }

    @Override
    public void showBottomView() {

    }

    @Override
    public void nextQuiz() {

    }

    @Override
    public void showUndoDialog() {

    }


    private void initPresenter() {
        mPresenter = new ResponseBodyPresenter(mProblemContext, mPosition, this, mMeasureProblemConfig);
    }

    /**
     * 是否需要显示确定按钮
     * 1、 该题/卷 有题目设定 不需要自动翻页
     * 2、 不为最后一道题
     *
     * @return true：显示  false：不显示
     */
    private boolean isNeedShowConfirmBtn() {
        // The AUTO_CHANGE_PAGE flag must be a Boolean. If it is missing, has another type, or the
        // quiz is null, the result is false. Example: flag false on quiz 3 of 10 gives true, and
        // flag true gives false.
        Quiz quiz = mProblemContext.getQuiz(mPosition);

        if (quiz != null) {
            Serializable serialExpand = quiz.getSerialExpand("AUTO_CHANGE_PAGE");
            if (serialExpand != null && serialExpand instanceof Boolean) {
                boolean isAutoPage = (Boolean) serialExpand;
                return !isAutoPage && !mPresenter.isLastQuiz();
            }
        }

        return false;
    }


    private boolean isShowResult() {
        Quiz quiz = mProblemContext.getQuiz(mPosition);
        return quiz != null && quiz.isShowResult();
    }

    private void setQuizShowResult() {
        Quiz quiz = mProblemContext.getQuiz(mPosition);

        if (quiz != null) {
            quiz.setShowResult(true);
        }
    }


    /**
     * 已显示过结果则再次显示结果，否则根据是否需要自动翻页来显示确定按钮；
     * 最后一道题显示交卷按钮
     *
     * @param problemPosition 当前位置
     */
    @ReceiveEvents(name = "ele.measure.problem.JS_SHOW_RESULT_OR_SUBMIT_BUTTON")
    private void showResultOrSubmitBtn(int problemPosition) {
        if (problemPosition != mPosition || mPresenter == null) {
            return;
        }

        // The view is looked up lazily here, so every later reference in this fragment depends on
        // this event having fired.
        mTvSubmitAnswer = findView(R.id.tv_submit_answer);

        // A quiz whose result was already revealed is shown again directly. Otherwise the confirm
        // button is offered only when isNeedShowConfirmBtn allows it.
        if (isShowResult()) {
            showResponseResult();
        } else if (isNeedShowConfirmBtn()) {
            enableConfirmBtn(mPosition);
            mTvSubmitAnswer.setVisibility(View.VISIBLE);
            // Clicking confirm only reveals the result for this quiz. It does not submit or move
            // to another page.
            mTvSubmitAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtil.isFastDoubleClick(v.getId())) {
                        return;
                    }
                    showResponseResult();
                }
            });
        }

        // This check runs no matter which branch ran above. It can still apply after a re-reveal,
        // and it is the only button setup the last quiz gets, because isNeedShowConfirmBtn is
        // never true there.
        if (mPresenter.isLastQuiz()) {//如果是最后一道题,显示交卷按钮
            enableConfirmBtn(mPosition);
            mTvSubmitAnswer.setVisibility(View.VISIBLE);
            mTvSubmitAnswer.setText(R.string.hyee_submit);
            mTvSubmitAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtil.isFastDoubleClick(v.getId())) {
                        return;
                    }
                    // If the result is not yet revealed, the first tap reveals it and then posts
                    // SUBMIT_PAPER after the 1200 ms delay, back on the main thread. If it was
                    // already revealed, the tap submits at once.
                    if (!isShowResult()) {
                        showResponseResult();
                        Observable.just(null).delay(SHOW_SUBMIT_DIALOG_DELAY_TIME, TimeUnit.MILLISECONDS)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<Object>() {
                                    @Override
                                    public void call(Object o) {
                                        EventBus.postEvent("ele.measure.problem.SUBMIT_PAPER");
                                    }
                                });
                    } else {
                        EventBus.postEvent("ele.measure.problem.SUBMIT_PAPER");
                    }
                }
            });
        }

    }

    /**
     * 1. 显示结果。
     * 2. 设置显示过结果
     *
     * @param problemPosition 位置
     */
    @ReceiveEvents(name = "ele.measure.problem.JS_SHOW_BRUSH_RESULT")
    private void showBrushResult(int problemPosition) {
        // Reveals this quiz's analysis when the event names this position, and marks the quiz as
        // shown.
        if (problemPosition == mPosition) {
            showResponseResult();
        }
    }

    @Override
    protected void onAnswerChange(int problemPosition) {
        super.onAnswerChange(problemPosition);
        // After the base class handles the change, the button's enabled state is re-evaluated
        // against the new answer.
        enableConfirmBtn(problemPosition);
    }

    private void enableConfirmBtn(int problemPosition) {
        // Does nothing for another position, or before the button has been looked up by the
        // show-result-or-submit event.
        if (problemPosition != mPosition || mTvSubmitAnswer == null || mPresenter == null) {
            return;
        }
        Answer userAnswer = mProblemContext.getUserAnswer(mPosition);
        mTvSubmitAnswer.setEnabled(QtiAnswerResponseManager.isEnableQuizInputConfirm(userAnswer));
    }


}
