/*
 * Presenter for the analysis body. Its one real action posts the current quiz to the
 * wrong-question service, using the session id and source from the measure config and the quiz id
 * at this position. Submit handling is empty, and isDone always returns false.
 */
package com.nd.ele.android.measure.problem.qti.vp.body.analyse;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.inject.ExamDataLayerHelper;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiPaperManager;
import com.nd.ele.android.measure.problem.qti.vp.body.base.BaseBodyPresenter;
import com.nd.ele.android.measure.problem.qti.vp.body.base.BodyContract;
import com.nd.hy.android.ele.exam.data.model.body.WrongQuestionBody;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class AnalyseBodyPresenter extends BaseBodyPresenter {

    public AnalyseBodyPresenter(ProblemContext problemContext, int position, BodyContract.View view, MeasureProblemConfig measureProblemConfig) {
        super(problemContext, position, view, measureProblemConfig);
    }

    /**
     * 点击异步上传错题服务
     */
    @Override
    public void addWrongQuiz() {
        // The quiz id is looked up by mPosition, so the presenter's position must be a valid index
        // in the paper that QtiPaperManager holds.
        WrongQuestionBody wrongQuestionBody = new WrongQuestionBody(
                mMeasureProblemConfig.getSessionId(),
                QtiPaperManager.getQuizIdByIndex(mPosition),
                mMeasureProblemConfig.getSource()
        );
        // The request runs on the io scheduler and its result arrives on the main thread, where
        // the toast is shown. On success the toast shows a fixed localized string; on failure it
        // shows the throwable's message.
        Subscription subscription = ExamDataLayerHelper.INSTANCE.getWrongQuizService()
                .postWrongQuestions(wrongQuestionBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object obj) {
                        mView.showToast(AppContextUtil.getString(R.string.hyee_add_success));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.showToast(throwable.getMessage());
                    }
                });

        // The subscription is kept in mSubscriptions with the presenter's other subscriptions
        // rather than being dropped after subscribe.
        mSubscriptions.add(subscription);

    }

    @Override
    public void handleSubmitClick() {

    }


    @Override
    public boolean isDone() {
        return false;
    }
}
