/*
 * Drives the answering page on top of the base container presenter: it runs a countdown against
 * the server clock, records question marks, opens the notes page and answers answer-conflict
 * prompts. The timer path runs firstPrepareQuizReady, then checkTimer, initTimer and startTimer,
 * and each tick may show the auto-submit dialog and post a timed save event through mDrama. mTimer
 * and mIsShowTimer are shared by that path, onResume and onDetach: onResume rebuilds a visible
 * timer from fresh server time, and onDetach stops it.
 */
package com.nd.ele.android.measure.problem.qti.vp.container.response;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.nd.ele.android.measure.problem.common.config.MeasureProblemConfig;
import com.nd.ele.android.measure.problem.common.helper.ExamGoPageHelper;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureResponseType;
import com.nd.ele.android.measure.problem.inject.ExamDataLayerHelper;
import com.nd.ele.android.measure.problem.manager.ExamPaperManager;
import com.nd.ele.android.measure.problem.qti.data.director.BaseQtiDramaDirector;
import com.nd.ele.android.measure.problem.qti.data.director.QtiDramaResponseDirector;
import com.nd.ele.android.measure.problem.qti.data.manager.QtiAnswerRestoreManager;
import com.nd.ele.android.measure.problem.qti.vp.container.base.BaseContainerPresenter;
import com.nd.ele.android.measure.problem.qti.vp.container.base.ContainerContract;
import com.nd.ele.android.exp.core.common.utils.CmpUtils;
import com.nd.ele.android.measure.problem.utils.ExamAnalyticsUtil;
import com.nd.ele.android.measure.problem.utils.ExamLoginValidateUtil;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.ele.exam.data.config.ExamPlatform;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.util.Arguments;
import com.nd.hy.android.problem.extras.timer.CountDownTimer;
import com.nd.hy.android.problem.extras.timer.TimerChange;
import com.nd.sdp.android.ele.timer.core.GetTimeable;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

import java.util.HashMap;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 作答页的中间层presenter，处理通用职能以及与答卷页的交互
 *
 */
public class ResponseContainerPresenter extends BaseContainerPresenter {

    private CountDownTimer mTimer;
    /**
     * True only when a time limit applies and the countdown is on screen; onResume restarts only
     * such timers.
     */
    private boolean mIsShowTimer;

    public ResponseContainerPresenter(ContainerContract.View view, MeasureProblemConfig measureProblemConfig) {
        super(view, measureProblemConfig);
    }

    @Override
    public void onDetach() {
        // Stopping here keeps timer ticks from reaching the view or posting save events after
        // detach.
        if (mTimer != null) {
            mTimer.stop();
        }
    }

    @Override
    protected BaseQtiDramaDirector getDramaDirector() {
        return new QtiDramaResponseDirector(mMeasureProblemConfig, null);
    }

    @Override
    public void firstPrepareQuizReady(int curQuizPosition) {
        super.firstPrepareQuizReady(curQuizPosition);
        MeasureResponseType responseType = mMeasureProblemConfig.getMeasureResponseType();
        // Only these response types get a countdown; any other type never starts a timer, so it
        // also gets no timed answer saves.
        if (mProblemContext.isNormalResponseType()
                || responseType == MeasureResponseType.BRUSH
                || responseType == MeasureResponseType.PASS_BARRIER) {
            checkTimer();
        }
    }

    @Override
    public void onHandleAnswerConflict(boolean isUseRemote) {
        // Choosing the remote answer maps to 2 and the local answer to 1; the value travels in the
        // ON_START event as ANSWER_OBTAIN_TYPE.
        int answerObtainType = isUseRemote ? 2 : 1;
        mDrama.postEvent(FlowEvent.create("problem.core.ON_START", Arguments.create().putInt("ANSWER_OBTAIN_TYPE", answerObtainType).get()));
    }

    @Override
    public void handleMarkClick(final boolean isMark) {
        Answer userAnswer = mProblemContext.getUserAnswerIfNullCreate(mCurQuizPosition);
        // Without an answer object the mark has nowhere to be stored, so the click is ignored,
        // with no analytics and no local save.
        if (userAnswer == null) {
            return;
        }
        userAnswer.putSerialExpand("USER_ANSWER_MARK", isMark);

        if (isMark) {
            ExamAnalyticsUtil.questionRemark(ExamPaperManager.getQuizIdByIndex(mCurQuizPosition), mMeasureProblemConfig.getExamId());
        } else {
            ExamAnalyticsUtil.questionRemarkCancel(ExamPaperManager.getQuizIdByIndex(mCurQuizPosition), mMeasureProblemConfig.getExamId());
        }

        // The local save runs on an IO thread and its result is ignored, while failures are only
        // printed; the subscription joins mSubscriptions with the presenter's other subscriptions.
        Subscription subscription = QtiAnswerRestoreManager.saveLocalMarksInfo(mMeasureProblemConfig, isMark, mCurQuizPosition)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });

        mSubscriptions.add(subscription);
    }

    public void handleNoteClick(Context context) {
        //未登录，弹出
        if (!UCManagerUtil.isUserLogin()) {
            // Only an activity can supply the fragment manager for the login dialog, so with any
            // other context the click does nothing.
            if (context instanceof FragmentActivity) {
                ExamLoginValidateUtil.showLoginDialog(((FragmentActivity) context).getSupportFragmentManager());
            }
        } else {
            String noteBizCmp = mMeasureProblemConfig.getNoteBizCmp();
            String noteBizParam = mMeasureProblemConfig.getNoteBizParam();
            String noteBizOtherData = mMeasureProblemConfig.getNoteBizOtherData();
            Map<String, String> params = new HashMap<>();
            // Empty values are left out of the map rather than sent as empty parameters.
            if (!TextUtils.isEmpty(noteBizParam)) {
                params.put("note_biz_param", noteBizParam);
            }
            if (!TextUtils.isEmpty(noteBizOtherData)) {
                params.put("note_biz_other_data", noteBizOtherData);
            }
            // location 定位对题
            params.put("location", String.valueOf(mCurQuizPosition + 1));
            // Positions are zero-based, so the first question goes out as location "1"; the params
            // are appended to the note component string and the result is opened as a page.
            String cmpUri = CmpUtils.montageCmpParam(noteBizCmp, params);
            ExamGoPageHelper.goPage(context, cmpUri);
        }

    }

    @Override
    public void onResume() {
        // A timer showing a limit is discarded and rebuilt through checkTimer, so the remaining
        // time is worked out again from server time, while an unlimited timer keeps running.
        // mTimer must be nulled first, because startTimer builds a new timer with new captured
        // values only when none exists.
        if (mTimer != null && mIsShowTimer) {
            mTimer.stop();
            mTimer = null;
            mView.setTimerVisible(false);
            checkTimer();
        }
    }

    private void checkTimer() {
        // If the server clock is not ready, it is set up with the problem service's server date as
        // its time source. The timer then starts only after a query returns a positive date, and a
        // failed query starts no timer.
        if (ServerTimeUtils.isTimerReady()) {
            initTimer();
        } else {
            ServerTimeUtils.init(AppContextUtil.getContext(), new GetTimeable() {
                @Override
                public long queryTime() {
                    return ExamDataLayerHelper.INSTANCE.getProblemService().getServerDate();
                }
            });

            ServerTimeUtils.QueryTimeTask queryTimeTask = new ServerTimeUtils.QueryTimeTask(new ServerTimeUtils.QueryTimeTask.QueryTimeCallback() {
                @Override
                public void onDoSuccess(Long date) {
                    Ln.d("date: " + date);
                    if (date > 0) {
                        initTimer();
                    }
                }

                @Override
                public void onDoFail(Throwable ex) {
                    ex.printStackTrace();
                }
            });
            queryTimeTask.execute();
        }
    }

    private void initTimer() {
        long serverTime = ServerTimeUtils.getServerTimeMillis();
        long userFinishTime = mMeasureProblemConfig.getUserFinishTime();
        long time = userFinishTime - serverTime;
        // Converts the remaining milliseconds to seconds, rounding up when more than 100 ms are
        // left over: 5150 ms gives 5 + 1 = 6 and 5050 ms gives 5. A negative gap has a negative
        // remainder, so -1500 ms gives -1.
        long duration = (time / 1000) + (time % 1000 > 100 ? 1 : 0);
        Ln.d("serverTime: %1$d; userFinishTime: %2$d; durationSecond: %3$d", serverTime, userFinishTime, duration);

        mIsShowTimer = false;
        // A finish time of zero or less means no limit. Otherwise the countdown is capped at the
        // exam duration, and a deadline that has already passed shows 00:00 and opens the
        // auto-submit dialog at once.
        if (userFinishTime > 0) {
            if (duration > mMeasureProblemConfig.getExamDurationSecond()) {
                duration = mMeasureProblemConfig.getExamDurationSecond();
            } else if (duration <= 0) {
                mView.setTimerValue(0L, "00:00");
                mView.showAutoSubmitDialog();
            }
            mIsShowTimer = true;
            mView.setTimerVisible(true);
        } else {
            // 不限时
            duration = Long.MAX_VALUE;
        }

        // An unlimited exam still runs the timer, only hidden, so the timed answer save keeps
        // working.
        startTimer(duration, mIsShowTimer);
    }

    private void startTimer(final long totalDuration, final boolean showTimer) {
        // The listener is built once and keeps the totalDuration and showTimer of the call that
        // created it, so later starts on the same timer reuse those captured values.
        if (mTimer == null) {
            mTimer = new CountDownTimer(new TimerChange() {
                @Override
                public void timeout(long time, String timeRange) {
                    if (showTimer) {
                        mView.setTimerValue(time, timeRange);
                        // When a visible countdown reaches zero it opens the auto-submit dialog;
                        // the save check below runs on every tick either way.
                        if (time <= 0) {
                            autoSubmitPaper();
                        }
                    }
                    saveRemoteUserAnswerByTime(totalDuration, time);
                }
            });
        }

        mTimer.start(totalDuration, 0L);
    }

    /**
     * 自动提交试卷
     */
    private void autoSubmitPaper() {
        mView.showAutoSubmitDialog();
    }

    private void saveRemoteUserAnswerByTime(long totalDuration, long time) {
        // Saves fire only on ticks that are whole multiples of the interval, at least one interval
        // after the start and at least one interval before the end. With an interval of 60 and a
        // total of 600 they fall at 540, 480 and so on down to 60, but never at 600 or 0.
        int intervalTime = ExamPlatform.getInstance().getSubmitAnswerIntervalTime();
        // 距离作答结束时间的间隔大于intervalTime才需要定时保存作答信息
        if (time % intervalTime != 0 || time > totalDuration - intervalTime || time < intervalTime) {
            return;
        }
        // The event is posted only when the count of answers still waiting to upload reaches the
        // platform's subject threshold.
        int size = QtiAnswerRestoreManager.getNeedSubmittedUserAnswerSize(mProblemContext, false);
        // 整卷间隔时间上传作答
        if (size >= ExamPlatform.getInstance().getSubmitAnswerIntervalSubjects()) {
            mDrama.postEvent("qti.problem.ON_SAVE_ANSWER_BY_TIME");
        }
    }

}
