/*
 * Drives the response button of the exam preparation page on top of BasePreparePresenter. When the
 * exam's time zone type is APPOINT, setResponseStatue starts a countdown to the begin time. If the
 * begin time is more than seven days away, the button shows the start date; if it is closer, it
 * shows a ticking waiting time; reaching zero reloads the exam detail through getExamDetail.
 * mIsShowTimer records that a countdown is wanted, so onResume can restart it after unSubscribe
 * has destroyed the timer. For other states, setResponseJoinStatue picks the button text and its
 * flag from the status code, the remaining chances and the finish time.
 */
package com.nd.hy.android.e.exam.center.main.view.prepare.exam;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.e.exam.center.data.model.ExamDetail;
import com.nd.hy.android.e.exam.center.data.model.UserExamData;
import com.nd.hy.android.e.exam.center.data.service.DataLayer;
import com.nd.hy.android.e.exam.center.main.common.type.ExamTimeZoneType;
import com.nd.hy.android.e.exam.center.main.utils.DateUtil;
import com.nd.hy.android.e.exam.center.main.utils.ExamBusinessUtil;
import com.nd.hy.android.e.exam.center.main.utils.TimeUtils;
import com.nd.hy.android.e.exam.center.main.view.base.schedulers.BaseSchedulerProvider;
import com.nd.hy.android.e.exam.center.main.view.prepare.base.BasePrepareContract;
import com.nd.hy.android.e.exam.center.main.view.prepare.base.BasePreparePresenter;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.ele.timer.core.RxTimer;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;

public class ExamPreparePresenter extends BasePreparePresenter {
    private boolean mIsShowTimer;
    /**
     * Null when no countdown is running; destroyTimer is the only place that clears it.
     */
    private RxTimer mTimer;

    public ExamPreparePresenter(DataLayer.ExamCenterService examCenterService, BasePrepareContract.View view,
                                BaseSchedulerProvider baseSchedulerProvider, String measureId) {
        super(examCenterService, view, baseSchedulerProvider, measureId);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mIsShowTimer) {
            startCountDownTimer();
        }
    }

    @Override
    public void unSubscribe() {
        super.unSubscribe();
        destroyTimer();
    }

    @Override
    public void setResponseStatue(ExamDetail examDetail) {
        // Any type other than APPOINT cancels an existing countdown and stops onResume from
        // restarting it.
        if (mExamTimeZoneType == ExamTimeZoneType.APPOINT) {
            mIsShowTimer = true;
            startCountDownTimer();
        } else {
            mIsShowTimer = false;
            destroyTimer();
        }
        super.setResponseStatue(examDetail);
    }

    @Override
    protected void setResponseAppointStatue() {

    }

    @Override
    protected int getEnrollModelType() {
        return 0;
    }


    @Override
    protected void setResponseJoinStatue(ExamDetail examDetail) {
        // For statuses 4 and 32, a non-null chance count up to 1000 is shown: 3 gives the start
        // text plus the remaining-3 text with flag true, and 0 gives the no-chance text with flag
        // false. A null count or one above 1000 shows plain start text. Status 8 compares the
        // user's parsed finish time with server time: a positive time that has already passed
        // gives the finished text with flag false, otherwise the continue text. Status 112 shows
        // start; every other status goes to the base.
        switch (examDetail.getStatus()) {
            case 4:
            case 32:
                Integer examChance = mExamDetail.getExamChance();
                if (examChance != null && examChance <= 1000) {
                    if (examChance > 0) {
                        String examChanceStr =
                                AppContextUtil.getString(R.string.hyeec_exam_start) +
                                        AppContextUtil.getString(R.string.hyeec_exam_chance_remain_again, examChance);
                        mView.setResponseBtnContent(examChanceStr, true);
                    } else {
                        mView.setResponseBtnContent(R.string.hyeec_exam_chance_none, false);
                    }
                } else {
                    mView.setResponseBtnContent(R.string.hyeec_exam_start, true);
                }
                break;
            case 8:
                UserExamData userExamData = mExamDetail.getUserExamData();
                long finishTIme = DateUtil.formatLong(userExamData.getFinishTime());
                if (finishTIme > 0 && finishTIme < ServerTimeUtils.getServerTimeMillis()) {
                    mView.setResponseBtnContent(R.string.hyeec_exam_current_finished, false);
                } else {
                    mView.setResponseBtnContent(R.string.hyeec_exam_continue, true);
                }
                break;
            case 112:
                mView.setResponseBtnContent(R.string.hyeec_exam_start, true);
                break;
            default:
                super.setResponseJoinStatue(examDetail);
        }
    }

    /**
     * Shows the waiting time at once, then replaces any earlier timer so only one ticks. Each tick
     * redraws the button, and a tick at or below zero reloads the exam detail.
     */
    private void startTimer(long second) {
        showWaitingTime(second);

        destroyTimer();
        mTimer = RxTimer.create()
                .setBaseSecond(second)
                .setDirection(1)
                .setOnChangeListener(new RxTimer.OnChangeListener() {
                    @Override
                    public void onChange(long second, String formatTime) {
                        // 计时器已销毁时不再更新页面
                        if (mTimer != null) {
                            showWaitingTime(second);

                            if (second <= 0) {
                                // 小于等于0表示考试开始 / 考试即将开始, 刷新页面
                                getExamDetail();
                            }
                        }
                    }
                })
                .setInvokeChangeOnStart(true)
                .start();
    }

    private void showWaitingTime(long second) {
        String waitingTime = AppContextUtil
                .getString(R.string.hyeec_waiting_second,
                        ExamBusinessUtil.formatRemainTime(AppContextUtil.getContext(),
                                second));
        mView.setResponseBtnContent(waitingTime, false);
    }

    private void destroyTimer() {
        if (mTimer != null) {
            mTimer.destroy();
            mTimer = null;
        }
    }

    /**
     * Works in whole seconds, using the parsed begin time and server time, and does nothing if
     * either is not positive. For example, a begin time of 1,000,000 s and a current time of
     * 999,000 s give 1000 s, about 0.012 days, so a 1000-second countdown starts. With 700,000 s
     * left, about 8.1 days, the button shows the begin date with the start suffix instead. A
     * countdown at or below zero reloads the detail and starts no timer.
     */
    private void startCountDownTimer() {
        long examBeginSecond = DateUtil.formatLong(mExamDetail.getBeginTime()) / 1000;
        long nowSecond = ServerTimeUtils.getServerTimeMillis() / 1000;
        long countDown = examBeginSecond - nowSecond;

        if (examBeginSecond > 0 && nowSecond > 0) {
            if (countDown <= 0) {
                getExamDetail();
            }
            float remainDay = countDown / 86400.0F;
            if (remainDay <= 7.0F) {
                if (countDown > 0) {
                    // 是否出现倒计时时间
                    startTimer(countDown);
                }
            } else {
                String examStartTimeStr = TimeUtils.isoToDateString(mExamDetail.getBeginTime())
                        + AppContextUtil.getString(R.string.hyeec_simple_start);
                mView.setResponseBtnContent(examStartTimeStr, false);
            }
        }
    }
}
