/*
 * Provides the countdown timer for answer-screen title bars; subclasses supply the timer button
 * and an optional StartAnswerInfo. The countdown starts in onReadyResume or when a
 * START_TITLE_BAR_TIMER event brings new answer info, and onStop cancels it. Remaining time is the
 * submit time minus server time, capped at the allowed answer time and shown each second on the
 * button. When time runs out, or is already gone at start, an auto-submit event is posted.
 */
package com.nd.ele.android.exp.core.extra.titlebar;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.base.BaseCoreFragment;
import com.nd.ele.android.exp.core.data.model.StartAnswerInfo;
import com.nd.ele.android.exp.core.provider.ExpExtraEventProvider;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.sdp.android.ele.timer.core.ServerTimeUtils;

public abstract class BaseResponseTitleBarFragment extends BaseCoreFragment {
    public static final String TAG = "BaseResponseTitleBarFragment";
    protected Button mBtnTimer;

    /**
     * Without this info no timer runs; the start event can replace it at any time.
     */
    protected StartAnswerInfo mStartAnswerInfo;
    private CountDownTimer mCountDownTimer;

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();

        mStartAnswerInfo = getStartAnswerInfo();
    }

    protected void initView() {
        mBtnTimer = getTimerView();
    }

    @Override
    public void onReadyResume() {
        super.onReadyResume();
        startCountDownTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        destroyTimer();
    }

    private void startCountDownTimer() {
        if (mStartAnswerInfo != null) {
            long serverTime = ServerTimeUtils.getServerTimeMillis();
            long submitTime = mStartAnswerInfo.getSubmitTime();
            // answerTime is divided down to whole seconds, while submitTime and serverTime stay in
            // milliseconds until surplusMillis is converted.
            long answerTime = (mStartAnswerInfo.getAnswerTime() / 1000);
            long surplusMillis = submitTime - serverTime;
            // Rounds up only when the leftover exceeds 100 ms: 5150 ms gives 6 s, and 5080 ms
            // gives 5 s. A past deadline such as -500 ms gives 0, which triggers immediate
            // submission.
            long totalDuration = surplusMillis / 1000 + (surplusMillis % 1000 > 100 ? 1 : 0 );
            ExpLog.d("BaseResponseTitleBarFragment#startCountDownTimer()",
                    "serverTime=" + serverTime + "; submitTime=" + submitTime + "; answerTime=" + answerTime + "; totalDuration=" + totalDuration);
            if (submitTime > 0) {// 有交卷时间才会计时
                if (totalDuration <= 0) {// 否则就立刻交卷
                    startAutoSubmit();
                } else {
                    // Caps the countdown at the answer time. For example, 3600 s left before
                    // submit with an 1800 s answer time counts down 1800 s.
                    if (totalDuration > answerTime) {
                        totalDuration = answerTime;
                    }
                    startTimer(totalDuration);
                }
            }
        } else {
            ExpLog.d("BaseResponseTitleBarFragment#startCountDownTimer()", "mStartAnswerInfo is null.");
        }
    }

    /**
     * Cancels any earlier timer first, so repeated starts do not leave two timers ticking.
     */
    private void startTimer(long baseSecond) {
        destroyTimer();
        mCountDownTimer = new CountDownTimer(baseSecond * 1000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the value, so a tick at 4999 ms shows 4.
                long sec = millisUntilFinished/1000;

                setTime(sec);
            }

            @Override
            public void onFinish() {
                startAutoSubmit();
            }
        }.start();
    }

    private void setTime(long sec) {
        // Skips updates after the fragment is detached, because formatTime calls getString, which
        // needs an attached fragment.
        if (isAdded()) {
            String secStr = formatTime(sec);
            mBtnTimer.setText(secStr);
        }
    }

    private void startAutoSubmit() {
        // Shows zero before posting, so the button reads 00:00 when submission starts.
        setTime(0);
        ExpExtraEventProvider.postAutoSubmit();
    }

    @SuppressLint("DefaultLocale")
    private String formatTime(long time) {
        String str;
        int sec = (int) (time % 60);
        int min = (int) (time / 60 % 60);
        int hour = (int) (time / 3600);
        String descriptionTitle = getString(R.string.ele_exp_core_surplus_time);
        if(hour <= 0) {
            mBtnTimer.setContentDescription(descriptionTitle + String.format(getString(R.string.ele_exp_com_time_no_hour), min, sec));
            str = String.format("%02d:%02d", min, sec);
        } else if (hour < 100) {
            mBtnTimer.setContentDescription(descriptionTitle + String.format(getString(R.string.ele_exp_com_time_no_day), hour, min, sec));
            str = String.format("%02d:%02d:%02d", hour, min, sec);
        } else {
            mBtnTimer.setContentDescription(descriptionTitle + String.format(getString(R.string.ele_exp_com_time_no_day), 99, 59, 59));
            str = String.format("%02d:%02d:%02d", 99, 59, 59);
        }
        return str;
    }

    private void destroyTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    @ReceiveEvents(name = "ele.exp.core.START_TITLE_BAR_TIMER")
    private void startCountDownTimer(StartAnswerInfo startAnswerInfo) {
        // Null info or a negative answer time is ignored; otherwise the button is made visible and
        // the countdown restarts with the new info.
        if (startAnswerInfo != null && startAnswerInfo.getAnswerTime() >= 0) {
            this.mStartAnswerInfo = startAnswerInfo;
            mBtnTimer.setVisibility(View.VISIBLE);
            startCountDownTimer();
        }
    }

    /**
     * May return null, in which case the timer waits for the start event.
     */
    protected abstract StartAnswerInfo getStartAnswerInfo();

    protected abstract Button getTimerView();
}
