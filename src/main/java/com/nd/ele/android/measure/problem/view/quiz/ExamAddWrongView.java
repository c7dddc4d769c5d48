/*
 * Adds the current quiz to the wrong-question book when its button is tapped. onCreateView
 * inflates the view and keeps the quiz position. A click builds a WrongQuestionBody from the
 * cached config's session id and source plus the quiz id found by that position, and posts it
 * through the wrong-quiz service on the io scheduler. A toast then shows, on the main thread,
 * either a success text or the error message.
 */
package com.nd.ele.android.measure.problem.view.quiz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.inject.ExamDataLayerHelper;
import com.nd.ele.android.measure.problem.manager.ExamCacheManager;
import com.nd.ele.android.measure.problem.manager.ExamPaperManager;
import com.nd.hy.android.ele.exam.data.model.body.WrongQuestionBody;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.view.quiz.QuizView;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.hy.android.problem.util.ui.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ExamAddWrongView implements QuizView {

    /**
     * Its click listener is the only path that adds the quiz.
     */
    private TextView mTvAddWrong;

    private int mQuizPosition;
    private ProblemContext mProblemContext;

    @Override
    public View onCreateView(Context context, ProblemContext problemContext,
                             ProblemDataConfig problemDataConfig, final int iQuizPosition, int iSubQuizPosition) {
        // Stored so that the click handler, which runs later, can look up the quiz id.
        mProblemContext = problemContext;
        mQuizPosition = iQuizPosition;
        View wrongView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        mTvAddWrong = (TextView) wrongView.findViewById(R.id.tv_add_wrong_quiz);
        mTvAddWrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Quick repeated taps are ignored, so one tap posts one request.
                if (!FastClickUtil.isFastDoubleClick()) {
                    handleAddWrongClick();
                }
            }
        });
        return wrongView;
    }

    /**
     * 处理加入错题本
     */
    private void handleAddWrongClick() {
        MeasureProblemConfig problemConfig = ExamCacheManager.getInstance().getMeasureProblemConfig();
        WrongQuestionBody wrongQuestionBody = new WrongQuestionBody(
                problemConfig.getSessionId(), ExamPaperManager.getQuizIdByIndex(mQuizPosition),
                problemConfig.getSource());

        ExamDataLayerHelper.INSTANCE.getWrongQuizService().postWrongQuestions(wrongQuestionBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // The application context is used for both toasts rather than the view's
                        // context.
                        ToastUtil.toast(AppContextUtil.getContext(),
                                AppContextUtil.getContext().getString(R.string.hyee_add_success));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure the throwable's message is the whole toast text.
                        ToastUtil.toast(AppContextUtil.getContext(),
                                throwable.getMessage());
                    }
                });
    }

    private int getLayoutId() {
        return R.layout.hyee_view_quiz_add_error;
    }
}
