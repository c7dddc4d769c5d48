/*
 * Shows the score screen after an online exam. launch packs a Config into the intent; afterCreate
 * binds the views and starts an OnlineScorePresenter, which calls back setLoadingIndicator,
 * showErrorIndicator or refreshView. refreshView closes the screen unless the session status is 2.
 * Otherwise it shows the score or accuracy, the pass hint, the correct count and the time used,
 * then runs a three-second ring countdown that finishes the activity. A load is restarted after a
 * pause only while the loading/tip view is visible, and the presenter's subscriptions are cleared
 * in onStop.
 */
package com.nd.ele.android.exp.period.vp.online.result.score;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.DateUtils;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.utils.SpanUtils;
import com.nd.ele.android.exp.common.widget.ExpComSkinHeader;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.RingProgressBar;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.ele.android.exp.data.exception.ExceptionUtils;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndExam;
import com.nd.ele.android.exp.data.util.ConsumeUtils;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseCompatActivity;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;

import java.io.Serializable;

public class OnlineScoreActivity extends PeriodBaseCompatActivity implements OnlineScoreContract.View {


    private static final String TAG = "OnlineScoreResultActivity";
    /**
     * Countdown length in milliseconds, also used as the maximum of the ring progress.
     */
    private static final int TIMER = 3000;
    private static final int HINT_COLOR_PASSED = 0xFFDD8200;
    private static final int HINT_COLOR_FAIL = 0xFFCA1919;
    private static final String RESULT_CONFIG = "result_config";


    /**
     * Carries the same key that launch uses for the bundle extra; initPresenter hands this value
     * to the presenter, which reads the session id and answer time from it on every request.
     */
    @Restore(RESULT_CONFIG)
    private Config mConfig;
    private TextView mCorrectCount;
    private TextView mTvCostTime;
    /**
     * Set in onPause and read then reset in onReadyResume, so the first resume after creation
     * never triggers a reload.
     */
    private boolean mIsOnPause;
    private CountDownTimer mCountDownTimer;
    private TextView mTvResultHint;
    private TextView mTvWaitMark;
    private LoadingAndTipView mViewLoadingAndTip;
    private OnlineScorePresenter mPresenter;
    private UserExamSession mUserExamSession;
    private RingProgressBar mRpbTimer;
    private ExpComSkinHeader mShHeader;
    private ImageView mIvMain;
    private ImageView mIvRain;
    private RelativeLayout mRlScore;
    private TextView mTvScoreValue;
    private TextView mTvScoreUnit;
    private ImageView mIvScoreResultBackground;


    /**
     * ConsumeUtils.iStart runs even when config is null, but only a started screen reaches the
     * matching iEnd in refreshView. A null config is logged and nothing is started.
     */
    public static void launch(Context context, Config config) {
        ConsumeUtils.iStart("online_score");
        if (config != null) {
            Intent intent = new Intent(context, OnlineScoreActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(RESULT_CONFIG, config);
            intent.putExtras(bundle);
            context.startActivity(intent);
        } else {
            ExpLog.e(TAG, "config == null");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ped_activity_online_score;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initView();
        initPresenter();

        EventBus.postEventSticky("ele.exp.ped.ON_PREPARE_SHOW_CURRENT_RESULT");
    }

    private void initView() {
        mShHeader = (ExpComSkinHeader) findView(R.id.sh_header);
        mIvMain = findView(R.id.iv_main);
        mViewLoadingAndTip = findView(R.id.view_loading_and_tip);
        mRpbTimer = findView(R.id.rpb_timer);
        mIvRain = findView(R.id.iv_rain);
        mRlScore = findView(R.id.rl_score);
        mTvWaitMark = findView(R.id.tv_wait_for_mark);
        mIvScoreResultBackground = findView(R.id.iv_score_result_background);
        mTvScoreValue = findView(R.id.tv_score_value);
        mTvScoreUnit = findView(R.id.tv_score_unit);
        mTvResultHint = findView(R.id.tv_result_hint);
        mCorrectCount = findView(R.id.tv_correct_count);
        mTvCostTime = findView(R.id.tv_cost_time);
        View skip = findView(R.id.btn_skip);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    protected void initPresenter() {
        // The presenter dereferences the config on each request, so a null mConfig would fail at
        // the first load.
        mPresenter = new OnlineScorePresenter(getDataLayer().getOnlineExamGatewayService(), this, SchedulerProvider.getInstance(), mConfig);
        mPresenter.start();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Reloads only when returning from a pause while the loading/tip view is still visible;
        // otherwise the current display is kept.
        if (mIsOnPause) {
            if (mViewLoadingAndTip != null && mViewLoadingAndTip.getVisibility() == View.VISIBLE) {
                mPresenter.start();
            }
        }
        mIsOnPause = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsOnPause = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Clearing cancels a pending request or retry, so no callback reaches the views after the
        // screen stops; onReadyResume can start a new load later.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps onFinish from calling finish and touching the ring after destruction.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mViewLoadingAndTip.showLoadingView();
        } else {
            mViewLoadingAndTip.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(Throwable throwable) {
        // A null throwable passes a null message; the retry click calls start again without
        // resetting the presenter's retry count.
        String errorMsg = throwable == null ? null : throwable.getMessage();
        mViewLoadingAndTip.showError(ExceptionUtils.transformExceptionType(throwable), errorMsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.start();
            }
        });
    }

    @Override
    public void refreshView(PeriodicResultAndExam resultAndExam) {

        ConsumeUtils.iEnd("online_score");
        UserExamSession userExamSession = resultAndExam.getUserExamSession();

        // By this point the presenter has already polled up to three extra times, so any status
        // other than 2 is treated as final.
        if (userExamSession == null || userExamSession.getStatus() != 2) {//后台成绩的status仍不为2，则直接关闭
            finish();
        } else {
            // The header is hidden only in the success path; the close path leaves it untouched.
            mShHeader.setVisibility(View.GONE);
            showScore(userExamSession);
            startTimer();
            setLoadingIndicator(false);
        }
    }

    private void showScore(UserExamSession userExamSession) {
        mRlScore.setVisibility(View.VISIBLE);
        mTvWaitMark.setVisibility(View.GONE);

        // getPassModel returns 0 when no exam is known. Modes 1 and 2 show accuracy with a percent
        // sign; every other mode shows the score formatted to two decimals.
        int passStatus = mPresenter.getPassModel();
        showPassStatus(passStatus, userExamSession);
        //显示分数或正确率
        if (passStatus == 1 || passStatus == 2) {
            mTvScoreValue.setText(String.valueOf(userExamSession.getAccuracy()));
            mTvScoreUnit.setText("%");
        } else {
            mTvScoreValue.setText(NumberUtil.decimalFormatScore(userExamSession.getScore(), 2));
            mTvScoreUnit.setText(R.string.ele_exp_ped_score_unit);
        }
        //显示正确个数
        String content = userExamSession.getCorrectQuestionNumber() + "/" + userExamSession.getTotalQuestionNumber();
        // content reads as correct over total, for example 7 correct of 10 gives "7/10", and it is
        // drawn in ele_exp_color7 after the label.
        SpannableString correctForm = null;
        correctForm = SpanUtils.getColorSpan(getBaseContext(), getString(R.string.ele_exp_ped_correct_count) + " ", content, R.color.ele_exp_color7);
        mCorrectCount.setText(correctForm);
        //显示用时
        SpannableString timeForm = SpanUtils.getColorSpan(getBaseContext(), getString(R.string.ele_exp_ped_duration_title) + " ",
                DateUtils.formatRemainTime(getBaseContext(), userExamSession.getFixCostTime()),
                R.color.ele_exp_color7);
        mTvCostTime.setText(timeForm);
    }


    private void showWaitMark() {
        mRlScore.setVisibility(View.GONE);
        mTvWaitMark.setVisibility(View.VISIBLE);
    }

    /**
     * Pass mode 2 forces the passed look whatever isPassed says; a null session leaves the images
     * and hint unchanged.
     */
    private void showPassStatus(int passModel, UserExamSession userExamSession) {
        if (userExamSession == null) {
            return;
        }
        boolean isPassed = userExamSession.isPassed();
        if (passModel == 2) {
            isPassed = true;
        }
        //缩小bitmap大小
        BitmapFactory.Options decodeoptions = new BitmapFactory.Options();
        // A sample size of 2 halves each dimension, so a quarter of the pixels are decoded, and
        // RGB_565 uses 2 bytes per pixel instead of 4.
        decodeoptions.inSampleSize = 2;
        decodeoptions.inPreferredConfig = Bitmap.Config.RGB_565;
        //设置背景
        Bitmap main_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ele_exp_com_bg_result, decodeoptions);//获取bitmap对象
        mIvMain.setImageBitmap(main_bitmap);
        // This layer uses the passed drawable in both outcomes; only the score background, hint
        // color and text switch on isPassed.
        Bitmap rain_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ele_exp_ped_bg_score_result_passed, decodeoptions);//获取bitmap对象
        mIvRain.setImageBitmap(rain_bitmap);

        int passImageID = isPassed ? R.drawable.ele_exp_ped_score_result_passed : R.drawable.ele_exp_ped_socre_result_fail;
        Bitmap score_result_bitmap = BitmapFactory.decodeResource(getResources(), passImageID, decodeoptions);//获取bitmap对象
        mIvScoreResultBackground.setImageBitmap(score_result_bitmap);

        int hintColor = isPassed ? HINT_COLOR_PASSED : HINT_COLOR_FAIL;
        mTvResultHint.setTextColor(hintColor);
        int resID = isPassed ? R.string.ele_exp_ped_passed_hint : R.string.ele_exp_ped_fail_hint;
        mTvResultHint.setText(resID);
    }

    private void startTimer() {
        // Ticks every 200 ms, so the ring advances in steps over the 3000 ms run.
        mCountDownTimer = new CountDownTimer(TIMER, 200) {

            @Override
            public void onTick(long millisUntilFinished) {
                updateTimer(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // The last tick can arrive before zero, so the ring is set to full here before the
                // screen closes.
                updateTimer(0);
                finish();
            }
        }.start();
    }

    private void updateTimer(long millisUntilFinished) {
        // Progress is elapsed time: with 1800 ms remaining, the ring shows 1200 of 3000.
        mRpbTimer.setProgress(TIMER - millisUntilFinished, TIMER);
    }

    /**
     * Serializable so it can travel as a bundle extra; its fields are written only by
     * Builder.build, and there are no setters on Config itself.
     */
    public static class Config implements Serializable {
        private String mSessionId;
        /**
         * May be null; it is passed to the gateway unchanged.
         */
        private Long mUserLatestAnswerTime;

        public String getSessionId() {
            return mSessionId;
        }

        public Long getUserLatestAnswerTime() {
            return mUserLatestAnswerTime;
        }

        public static class Builder {
            private String mSessionId;
            private Long mUserLatestAnswerTime;


            public Config build() {
                Config config = new Config();
                config.mSessionId = mSessionId;
                config.mUserLatestAnswerTime = mUserLatestAnswerTime;
                return config;
            }

            public Builder setSessionId(String sessionId) {
                mSessionId = sessionId;
                return this;
            }

            public Builder setUserLatestAnswerTime(Long userLatestAnswerTime) {
                mUserLatestAnswerTime = userLatestAnswerTime;
                return this;
            }
        }
    }
}
