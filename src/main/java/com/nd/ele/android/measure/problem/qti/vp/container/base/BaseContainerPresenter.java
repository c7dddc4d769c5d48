/*
 * Drives a quiz container screen: start() builds a ProblemDrama from a ProblemContext and the
 * subclass's director, registers an inner viewer and runs the drama. The viewer reacts to drama
 * events by name. The start event and the first quiz-ready event refresh the config, and the first
 * ready event also clamps the position and shows the quiz body. Later ready events are re-posted
 * on the EventBus, a reset returns to position 0, and errors are routed to the view. Page changes
 * report the answer of the quiz being left and a view of the quiz entered, then move
 * mCurQuizPosition. postEvent needs start() to have run, because it uses mDrama.
 */
package com.nd.ele.android.measure.problem.qti.vp.container.base;

import android.os.Bundle;

import com.google.gson.Gson;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.exception.AnswerConflictException;
import com.nd.ele.android.measure.problem.manager.ExamCodeTable;
import com.nd.ele.android.measure.problem.manager.ExamPaperManager;
import com.nd.ele.android.measure.problem.qti.data.director.BaseQtiDramaDirector;
import com.nd.ele.android.measure.problem.utils.ExamAnalyticsUtil;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.exam.data.exception.InternalServerException;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.ProblemErrorEntry;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.DramaViewer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.theatre.ProblemDrama;
import com.nd.hy.android.problem.core.theatre.director.DramaDirector;
import com.nd.hy.android.problem.core.util.Arguments;

import java.io.Serializable;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 容器Presenter基类
 */
public abstract class BaseContainerPresenter implements ContainerContract.Presenter {

    /**
     * Turned false by the first quiz-ready event. Until then, ready events set up the screen and
     * prepare errors are shown; afterwards ready events only notify, and prepare errors are
     * ignored.
     */
    private boolean mIsFirstPrepareQuiz = true;
    protected CompositeSubscription mSubscriptions;
    /**
     * Marked for restore under "PROBLEM_CONTEXT"; initDrama creates a new context only when this
     * is still null.
     */
    @Restore("PROBLEM_CONTEXT")
    public ProblemContext mProblemContext;
    public MeasureProblemConfig mMeasureProblemConfig;
    /**
     * Index of the quiz on screen, marked for restore. On the first ready event it takes the
     * event's position if present and is clamped to count minus 1. For example, count 5 with
     * position 7 gives 4; count 0 gives -1, and showQuizBody then shows the failure message.
     */
    @Restore("QUIZ_CURRENT_POSITION")
    public int mCurQuizPosition;
    public ProblemDrama mDrama;
    public ContainerContract.View mView;
    /**
     * Registered with the drama in initDrama. Events with any other name fall through to the
     * default case and are ignored.
     */
    private DramaViewer mDramaViewer = new DramaViewer() {
        @Override
        protected void onReceiveEvent(ProblemContext problemContext, IEvent event) {
            switch (event.getName()) {
                case "problem.core.ON_START":
                    updateMeasureProblemConfig(event);
                    break;
                case "problem.core.ON_PREPARE_QUIZ_READY":
                    if (mIsFirstPrepareQuiz) {
                        mIsFirstPrepareQuiz = false;
                        updateMeasureProblemConfig(event);
                        // The default keeps the current, possibly restored, position when the
                        // event carries none.
                        mCurQuizPosition = event.getData().getInt("problem.core.QUIZ_POSITION", mCurQuizPosition);
                        if (mCurQuizPosition >= problemContext.getCurrentQuizCount()) {
                            mCurQuizPosition = problemContext.getCurrentQuizCount() - 1;
                        }
                        // Order matters: the subclass hook and showQuizBody both see the clamped
                        // position, and the view is then reported for that same index.
                        firstPrepareQuizReady(mCurQuizPosition);
                        showQuizBody();
                        questionView(mCurQuizPosition);
                    } else {
                        //每次prepareQuiz后，通知view状态变化
                        EventBus.postEventSticky("ele.measure.problem.ON_PREPARE_QUIZ_READY"
                                , event.getData().getInt("problem.core.QUIZ_POSITION", 0));
                    }
                    break;
                case "qti.problem.ON_RESET_PROBLEM":
                    // A reset always starts again at the first quiz.
                    mCurQuizPosition = 0;
                    showQuizBody();
                    break;
                case "problem.core.ON_ERROR":
                    // Only a ProblemErrorEntry payload is handled; a missing or other payload is
                    // ignored.
                    Serializable seriProblemErrorEntry = event.getData().getSerializable("problem.core.PROBLEM_ERROR_ENTRY");
                    if (seriProblemErrorEntry != null && seriProblemErrorEntry instanceof ProblemErrorEntry) {
                        handleError((ProblemErrorEntry) seriProblemErrorEntry);
                    }
                    break;
                default:
                    break;
            }
        }

    };


    /**
     * The config passed here can later be replaced by one carried in drama events.
     */
    public BaseContainerPresenter(ContainerContract.View view, MeasureProblemConfig measureProblemConfig) {
        mView = view;
        mMeasureProblemConfig = measureProblemConfig;
        mSubscriptions = new CompositeSubscription();
    }

    @Override
    public void start() {
        // The drama is built only here, so postEvent and onSaveInstanceState depend on start()
        // having been called.
        initDrama();
    }


    /**
     * 取消订阅
     */
    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    /**
     * mCurQuizPosition still holds the quiz being left until the last line, so the answer report
     * and the done refresh refer to the old quiz. A negative newPosition skips both steps but
     * still overwrites the position.
     */
    @Override
    public void onQuizPositionChange(int newPosition) {
        if (newPosition >= 0) {
            String examResultId = mMeasureProblemConfig.getExamId();
            // Only an answered quiz of response type is reported, with its answer serialized to
            // JSON by Gson and the current time.
            if (mProblemContext.isResponseType(mCurQuizPosition)) {
                Answer userAnswer = mProblemContext.getUserAnswer(mCurQuizPosition);
                if (userAnswer != null && userAnswer.getQuizType() != null) {
                    String quizId = ExamPaperManager.getQuizIdByIndex(mCurQuizPosition);
                    Gson gson = new Gson();
                    ExamAnalyticsUtil.questionAnswer(quizId, examResultId, System.currentTimeMillis(),
                            gson.toJson(userAnswer));
                }
            }
            questionView(newPosition);
        }
        // For normal response types, a done event for the quiz being left lets the answer card
        // refresh its completion state.
        if (newPosition >= 0 && mProblemContext.isNormalResponseType()) {
            //常规的QuizType翻页时需刷新答题卡完成状态
            postEvent("problem.core.ON_QUIZ_DONE", mCurQuizPosition);
        }
        // Assigned last so the earlier steps still see the old index.
        mCurQuizPosition = newPosition;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (mDrama != null) {
            mDrama.onSaveInstanceState(outState);
        }
    }

    @Override
    public int getCurrentPosition() {
        return mCurQuizPosition;
    }

    /**
     * When there was no restored context, a fresh one is created; the problem type is always reset
     * from the config's response type.
     */
    private void initDrama() {
        if (mProblemContext == null) {
            mProblemContext = new ProblemContext();
        }
        mProblemContext.setProblemType(ExamCodeTable.transformProblemType(mMeasureProblemConfig.getMeasureResponseType()));
        DramaDirector dramaDirector = getDramaDirector();
        mDrama = new ProblemDrama(mProblemContext, dramaDirector);
        // Drama work runs on the io scheduler, and its results are delivered on the Android main
        // thread.
        mDrama.setSubscribeScheduler(Schedulers.io());
        mDrama.setUiScheduler(AndroidSchedulers.mainThread());
        // The viewer is registered before action() starts the drama, so it is in place when events
        // arrive.
        mDrama.registerViewer(mDramaViewer);
        mDrama.action();
        // The view receives the same context instance the drama works on.
        mView.setProblemContext(mProblemContext);
    }


    /**
     * 获取dramaDirector
     * @return
     */
    protected abstract BaseQtiDramaDirector getDramaDirector();

    /**
     * 发送一个事件
     *
     * @param eventName 事件名称
     * @param position  题目位置
     */
    @Override
    public void postEvent(String eventName, int position) {
        // Wraps the position under "problem.core.QUIZ_POSITION", the key the viewer reads back on
        // ready events.
        mDrama.postEvent(FlowEvent.create(eventName,
                Arguments.create().putInt("problem.core.QUIZ_POSITION", position).get()));
    }

    /**
     * Replaces the config and pushes it to the view only when the event data carries a
     * MeasureProblemConfig.
     */
    private void updateMeasureProblemConfig(IEvent event) {
        Serializable serializable = event.getData().getSerializable("MEASURE_PROBLEM_CONFIG");
        if (serializable != null && serializable instanceof MeasureProblemConfig) {
            mMeasureProblemConfig = (MeasureProblemConfig) serializable;
            mView.updateMeasureProblemConfig(mMeasureProblemConfig);
        }
    }


    /**
     * An entry with no throwable is ignored. Only an InternalServerException with the code
     * "WAF/AUXO_EXAM_NEEDJOINING_DISABLED" opens the disable dialog; a null code, any other code
     * or any other exception goes to handleCommonError.
     */
    private void handleError(ProblemErrorEntry problemErrorEntry) {
        Throwable throwable = problemErrorEntry.getThrowable();
        if (throwable != null) {
            if (throwable instanceof InternalServerException) {
                String code = ((InternalServerException) throwable).getCode();
                if (code == null) {
                    handleCommonError(problemErrorEntry);
                } else {
                    switch (code) {
                        case "WAF/AUXO_EXAM_NEEDJOINING_DISABLED":
                            //报名截止
                            mView.showDisableDialog();
                            break;
                        default:
                            handleCommonError(problemErrorEntry);
                            break;
                    }
                }
            } else {
                handleCommonError(problemErrorEntry);
            }
        }
    }

    /**
     * 处理通用异常
     */
    protected void handleCommonError(ProblemErrorEntry problemErrorEntry) {
        // Acts only when both the throwable and the error event name are present. Create errors
        // always show the indicator with the message. Start errors show the conflict dialog for
        // AnswerConflictException and the indicator otherwise. Prepare errors are shown only
        // before the first quiz-ready event, and other event names are ignored.
        Throwable throwable = problemErrorEntry.getThrowable();
        String errorEventName = problemErrorEntry.getErrorEventName();
        if (throwable != null && errorEventName != null) {
            switch (errorEventName) {
                case "problem.core.ON_CREATE":
                    mView.showErrorIndicator(throwable.getMessage());
                    break;
                case "problem.core.ON_START":
                    if (throwable instanceof AnswerConflictException) {
                        mView.showAnswerConflictDialog();
                    } else {
                        mView.showErrorIndicator(throwable.getMessage());
                    }
                    break;
                case "problem.core.ON_PREPARE_QUIZ":
                    if (mIsFirstPrepareQuiz) {
                        mView.showErrorIndicator(throwable.getMessage());
                    }
                    break;
            }
        }
    }

    /**
     * 首次题目准备完成时调用，子类可重写
     *
     * @param position 位置
     */

    protected void firstPrepareQuizReady(int position) {
    }

    /**
     * 进入的时候调用一次，也可用作刷新页面
     */
    private void showQuizBody() {
        // A zero or negative quiz count shows the failure message instead of the body.
        if (mProblemContext.getCurrentQuizCount() <= 0) {
            mView.showErrorIndicator(AppContextUtil.getString(R.string.hyee_get_quiz_fail));//获取试题失败
        } else {
            mView.showQuizBody(mProblemContext.getCurrentQuizCount(), mCurQuizPosition);
        }
    }

    /**
     * A response-type quiz is reported with hasAnswer 1 when its answer has a quiz type, otherwise
     * 0, and 0 for the last argument. An analyse-type quiz is reported as (0, 1). A quiz of
     * neither type is not reported.
     */
    private void questionView(int position) {
        String examId = mMeasureProblemConfig.getExamId();
        String quizId = ExamPaperManager.getQuizIdByIndex(position);
        if (mProblemContext.isResponseType(position)) {
            Answer userAnswer = mProblemContext.getUserAnswer(position);
            int hasAnswer = userAnswer != null && userAnswer.getQuizType() != null ? 1 : 0;
            ExamAnalyticsUtil.questionView(quizId, examId, hasAnswer, 0);
        } else if (mProblemContext.isAnalyseType(position)) {
            ExamAnalyticsUtil.questionView(quizId, examId, 0, 1);
        }
    }
}
