/*
 * Shows the score screen for a finished periodic assessment and then moves on to the detailed
 * result page. launch packs a Config into the intent, and afterCreate binds the views and starts a
 * PeriodScorePresenter. The presenter loads the result and calls back into setLoadingIndicator,
 * showErrorIndicator, refreshView or startResultActivity. refreshView fills in the score or
 * accuracy, the pass state, the correct count and the time spent, then starts a three-second
 * countdown whose finish opens PeriodResultActivity and closes this screen. Lifecycle hooks drop
 * the pending request on stop, reload on resume while the loading or tip view is still showing,
 * and cancel the countdown on destroy.
 */
package com.nd.ele.android.exp.period.vp.period.result.score;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.period.PeriodicResultAndExam;
import com.nd.ele.android.exp.period.vp.base.PeriodBaseCompatActivity;
import com.nd.ele.android.exp.period.vp.period.result.PeriodResultActivity;
import com.nd.ele.android.exp.period.vp.period.result.PeriodResultConfig;
import com.nd.hy.android.commons.data.Restore;

import java.io.Serializable;

/**
 * 评测结果 - 分数页面
 */
public class PeriodScoreActivity extends PeriodBaseCompatActivity implements PeriodScoreContract.View {

    private static final String TAG = "PeriodScoreResultActivity";

    private static final String RESULT_CONFIG = "result_config";

    /**
     * Packed ARGB colour ints for the hint text; showPassStatus picks one of the two by pass
     * state.
     */
    private static final int HINT_COLOR_PASSED = -2260480;
    private static final int HINT_COLOR_FAIL = -3532519;

    private ExpComSkinHeader mShHeader;

    private ImageView mIvMain;
    private LoadingAndTipView mViewLoadingAndTip;

    private RingProgressBar mRpbTimer;
    private Button mBtnTimer;

    private ImageView mIvRain;
    private ImageView mIvScoreResultBackground;

    private TextView mTvScoreValue;
    private TextView mTvScoreUnit;

    private TextView mTvResultHint;
    private TextView mCurrentCount;
    private TextView mTvCostTime;

    private CountDownTimer mCountDownTimer;
    /**
     * Countdown length in milliseconds, and also the full-scale value of the ring, so its progress
     * runs from 0 to 3000.
     */
    private static final int TIMER = 3 * 1000;

    /**
     * Annotated to be restored under the same key that launch writes to. initPresenter hands it to
     * the presenter and startResultActivity reads its fields, so both assume it is non-null by
     * then.
     */
    @Restore(RESULT_CONFIG)
    private Config mConfig;

    private PeriodScorePresenter mPresenter;

    /**
     * Set in onPause and cleared in onReadyResume, so the resume path can tell a return from the
     * background apart from the first show.
     */
    private boolean mIsOnPause;

    private UserExamSession mUserExamSession;

    /**
     * A null config is only logged and no activity is started; otherwise the Config travels as a
     * serializable extra.
     */
    public static void launch(Context context, Config config) {
        if (config == null) {
            ExpLog.e(TAG, "config == null");
            return;
        }
        Intent intent = new Intent(context, PeriodScoreActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(RESULT_CONFIG, config);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ped_activity_period_score;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initView();
        initPresenter();
    }

    private void initView() {
        mShHeader = (ExpComSkinHeader) findView(R.id.sh_header);
        mIvMain = (ImageView) findView(R.id.iv_main);
        mViewLoadingAndTip = (LoadingAndTipView) findView(R.id.view_loading_and_tip);

        mRpbTimer = (RingProgressBar) findView(R.id.rpb_timer);
        mBtnTimer = (Button) findView(R.id.btn_timer);

        mIvRain = (ImageView) findView(R.id.iv_rain);
        mIvScoreResultBackground = (ImageView) findView(R.id.iv_score_result_background);

        mTvScoreValue = (TextView) findView(R.id.tv_score_value);
        mTvScoreUnit = (TextView) findView(R.id.tv_score_unit);

        mTvResultHint = (TextView) findView(R.id.tv_result_hint);
        mCurrentCount = (TextView) findView(R.id.tv_correct_count);
        mTvCostTime = (TextView) findView(R.id.tv_cost_time);
    }

    protected void initPresenter() {
        mPresenter = new PeriodScorePresenter(getDataLayer(),
                this, SchedulerProvider.getInstance(), mConfig);
        mPresenter.start();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // onStop clears the presenter's subscriptions, so a load still in flight when the screen
        // was left is lost. Restarting only while the loading or tip view is visible reloads in
        // that case, and does not refetch a result that is already on screen.
        if (mIsOnPause && mViewLoadingAndTip != null && mViewLoadingAndTip.getVisibility() == View.VISIBLE) {
            mPresenter.start();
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
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this cancel, a pending onFinish could launch the result page after this activity
        // is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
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
    public void showErrorIndicator(String msg) {
        // The header is hidden on success and made visible only here, so the error screen gets a
        // back action; tapping the tip reruns the whole load.
        mShHeader.bindBackAction(this);
        mShHeader.setVisibility(View.VISIBLE);
        mViewLoadingAndTip.showTipView(R.drawable.ele_exp_ped_empty,
                msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.start();
                    }
                });
    }

    @Override
    public void refreshView(PeriodicResultAndExam resultAndExam) {
        mShHeader.setVisibility(View.GONE);
        UserExamSession userExamSession = resultAndExam.getUserExamSession();
        // A null session leaves the score views unset and starts no countdown.
        if (userExamSession != null) {
            if (userExamSession.getStatus() != 2) {
                startResultActivity();
            } else {
                // Read from the presenter's cached result; it is 0 when the exam part is missing,
                // which selects the score display below.
                int passModel = mPresenter.getPassModel();
                // pass models 1 and 2 are judged by accuracy, others by score
                if (passModel == 1
                        || passModel == 2) {
                    mTvScoreValue.setText(String.valueOf(userExamSession.getAccuracy()));
                    mTvScoreUnit.setText("%");
                } else {
                    mTvScoreValue.setText(NumberUtil.decimalFormatScore(userExamSession.getScore(), 2));
                    mTvScoreUnit.setText(R.string.ele_exp_ped_score_unit);
                }
                showPassStatus(passModel, resultAndExam.getUserExamSession());
                // For example, 8 correct of 10 gives "8/10", shown after the label and a space in
                // colour ele_exp_color7.
                String currentCount = userExamSession.getCorrectQuestionNumber() + "/" + userExamSession.getTotalQuestionNumber();
                SpannableString currentCountSpan = SpanUtils.getColorSpan(
                        getBaseContext(),
                        getString(R.string.ele_exp_ped_correct_count) + " ",
                        currentCount,
                        R.color.ele_exp_color7);
                mCurrentCount.setText(currentCountSpan);
                SpannableString costTimeSpan = SpanUtils.getColorSpan(
                        getBaseContext(),
                        getString(R.string.ele_exp_ped_duration_title) + " ",
                        DateUtils.formatRemainTime(getBaseContext(), userExamSession.getFixCostTime()),
                        R.color.ele_exp_color7);
                mTvCostTime.setText(costTimeSpan);
                // The countdown starts only once a finished session has been drawn.
                startTimer();
            }
        }
    }

    /**
     * Chooses the pass or fail art and hint text. Pass model 2 counts every session as passed,
     * whatever isPassed returns.
     */
    private void showPassStatus(int passModel, UserExamSession userExamSession) {
        if (userExamSession == null) {
            return;
        }
        boolean pass = userExamSession.isPassed();
        if (passModel == 2) {
            pass = true;
        }

        // inSampleSize 2 halves both dimensions, leaving a quarter of the pixels, and RGB_565 uses
        // 2 bytes per pixel instead of 4, which cuts memory for these full-screen images.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 2;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ele_exp_com_bg_result, options);
        mIvMain.setImageBitmap(bitmap);

        // The rain layer uses the passed background in both outcomes; only the score background
        // and the hint change with the pass state.
        bitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ele_exp_ped_bg_score_result_passed, options);
        mIvRain.setImageBitmap(bitmap);

        int res;
        if (pass) {
            res = R.drawable.ele_exp_ped_score_result_passed;
        } else {
            res = R.drawable.ele_exp_ped_socre_result_fail;
        }
        bitmap = BitmapFactory.decodeResource(getResources(), res, options);
        mIvScoreResultBackground.setImageBitmap(bitmap);

        mTvResultHint.setTextColor(pass ? HINT_COLOR_PASSED : HINT_COLOR_FAIL);
        mTvResultHint.setText(pass ? R.string.ele_exp_ped_passed_hint : R.string.ele_exp_ped_fail_hint);
    }

    private void startTimer() {
        // Ticks every 200 ms over 3000 ms. onFinish forces the display to 0 and a full ring before
        // it leaves the screen.
        mCountDownTimer = new CountDownTimer(TIMER, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateTimer(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                updateTimer(0);
                startResultActivity();
            }
        };
        mCountDownTimer.start();
    }

    private void updateTimer(long millisUntilFinished) {
        // Remaining seconds are rounded up, so the button counts 3, 2, 1. With 2350 ms left,
        // 2350/1000 = 2, plus 1 gives 3, and the ring shows 3000 - 2350 = 650 of 3000; at 0 it
        // shows 0 and a full ring.
        int time = millisUntilFinished <= 0 ? 0 : ((int) (millisUntilFinished / 1000)) + 1;
        mBtnTimer.setText(String.valueOf(time));
        mRpbTimer.setProgress(TIMER - millisUntilFinished, (float) TIMER);
    }

    @Override
    public void startResultActivity() {
        // The restart button is always enabled, and finish closes the score page so that back does
        // not return here.
        PeriodResultActivity.launch(this,
                new PeriodResultConfig.Builder()
                        .setSessionId(mConfig.getSessionId())
                        .setUserLatestAnswerTime(mConfig.getUserLatestAnswerTime())
                        .setShowRestartBtn(true)
                        .build());
        finish();
    }

    /**
     * Carries the session id and the latest answer time between screens. It is Serializable so
     * launch can put it in a Bundle, and only Builder sets its fields.
     */
    public static class Config implements Serializable {

        private String mSessionId;
        /**
         * A boxed Long, so it can be null; it is passed as is to the gateway call and to the
         * result config.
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

            public Builder setSessionId(String sessionId) {
                mSessionId = sessionId;
                return this;
            }

            public Builder setUserLatestAnswerTime(Long userLatestAnswerTime) {
                mUserLatestAnswerTime = userLatestAnswerTime;
                return this;
            }

            /**
             * Copies the builder's current values; a null session id is not rejected here.
             */
            public Config build() {
                Config config = new Config();
                config.mSessionId = mSessionId;
                config.mUserLatestAnswerTime = mUserLatestAnswerTime;
                return config;
            }
        }
    }
}
