/*
 * Shows the outcome of one attempt at a barrier. It is started through launch with a serializable
 * BarrierResultConfig; mConfig is restored from that same extra key, and createPresenter hands it
 * to the presenter. afterCreate binds the views, wires the clicks and asks the presenter for the
 * user's level result. The presenter answers through showResultView, the loading and error
 * indicators, or toAnswer. showResultView stores the result in mUserLevelResult, which the
 * analysis and restart clicks read later, so those clicks do nothing until a result has arrived.
 */
package com.nd.ele.android.barrier.main.vp.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.SpannableString;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.barrier.data.common.BarLog;
import com.nd.ele.android.barrier.data.model.LevelGame;
import com.nd.ele.android.barrier.data.model.PeriodicExamSession;
import com.nd.ele.android.barrier.data.model.UserExamSession;
import com.nd.ele.android.barrier.data.model.UserLevel;
import com.nd.ele.android.barrier.data.model.UserLevelResult;
import com.nd.ele.android.barrier.data.utils.SpanUtils;
import com.nd.ele.android.barrier.main.vp.base.view.BaseBarrierMvpActivity;
import com.nd.ele.android.barrier.main.vp.common.helper.CmpHelper;
import com.nd.ele.android.barrier.main.vp.common.utils.TimeUtils;
import com.nd.ele.android.barrier.main.vp.widget.HeaderView;
import com.nd.ele.android.barrier.main.vp.widget.LoadingAndTipView;
import com.nd.ele.android.schedulers.SchedulerProvider;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.ui.CircularProgressBar;
import com.nd.sdp.imapp.fix.Hack;

public class BarrierResultActivity extends BaseBarrierMvpActivity<BarrierResultContract.Presenter>
        implements BarrierResultContract.View {
    private static final String TAG = "OnlineScoreResultActivity";
    private static final String RESULT_CONFIG = "result_config";

    private static final int HINT_COLOR_FAIL = 0xFFCA1919;
    private static final int HINT_COLOR_PASSED = 0xFFDD8200;

    private HeaderView mHvHeader;
    private LoadingAndTipView mViewLoadingAndTip;
    private RelativeLayout mRlResult;
    private ImageView mIvRain;
    private TextView mTvWaitMark;
    private ImageView mResultBackground;
    private RatingBar mRbStar;
    private TextView mTvResultHint;
    private TextView mCorrectCount;
    private TextView mCorrectAccuracy;
    private TextView mTvCostTime;
    private LinearLayout mLlAnswer;
    private TextView mTvViewAnalyse;
    private TextView mTvRank;
    private TextView mTvRestartBarrier;
    private TextView mTvNextBarrier;
    private CircularProgressBar mCpbLoading;

    /**
     * Filled from the RESULT_CONFIG extra that launch puts into the intent. The rank and restart
     * clicks read the barrier id from it, and the presenter reads all three of its values on every
     * fetch.
     */
    @Restore(RESULT_CONFIG)
    private BarrierResultConfig mConfig;
    /**
     * Null until showResultView receives a non-null result. The click handlers check it for null,
     * but showNextBarrierBtn reads it right after it is set and does not.
     */
    private UserLevelResult mUserLevelResult;

    public BarrierResultActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Logs and returns without starting anything when the config is null. Otherwise the config
     * travels as a Serializable extra under RESULT_CONFIG, the same key mConfig is restored from,
     * so renaming either side breaks the hand-over.
     */
    public static void launch(Context context, BarrierResultConfig barrierResultConfig) {
        if (barrierResultConfig == null) {
            BarLog.e(TAG, "barrierResultConfig == null");
            return;
        } else {
            BarLog.d(TAG, barrierResultConfig.toString());
            Intent intent = new Intent(context, BarrierResultActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(RESULT_CONFIG, barrierResultConfig);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_bar_main_activity_barrier_result;
    }

    @Override
    protected BarrierResultContract.Presenter createPresenter() {
        // mConfig must already hold the launch config here, because the presenter keeps it in a
        // final field and reads the barrier id, session id and answer time from it on every fetch.
        return new BarrierResultPresenter(SchedulerProvider.getInstance(), mConfig);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Views must be bound before the fetch starts, since the presenter's first callback is
        // setLoadingIndicator, which uses mViewLoadingAndTip.
        initView();
        initEvent();
        getPresenter().getUserLevelResult();
    }

    private void initView() {
        mHvHeader = (HeaderView) findView(R.id.hv_header);
        mViewLoadingAndTip = (LoadingAndTipView) findView(R.id.view_loading_and_tip);
        mRlResult = (RelativeLayout) findView(R.id.rl_result);
        mIvRain = (ImageView) findView(R.id.iv_rain);
        mTvWaitMark = (TextView) findView(R.id.tv_wait_for_mark);
        mResultBackground = (ImageView) findView(R.id.iv_result_background);
        mRbStar = (RatingBar) findView(R.id.rb_star);
        mTvResultHint = (TextView) findView(R.id.tv_result_hint);
        mCorrectCount = (TextView) findView(R.id.tv_correct_count);
        mCorrectAccuracy = (TextView) findView(R.id.tv_correct_accuracy);
        mTvCostTime = (TextView) findView(R.id.tv_cost_time);
        mLlAnswer = (LinearLayout) findView(R.id.ll_answer);
        mTvViewAnalyse = (TextView) findView(R.id.tv_view_analyse);
        mTvRank = (TextView) findView(R.id.tv_rank);
        mTvRestartBarrier = (TextView) findView(R.id.tv_restart_barrier);
        mTvNextBarrier = (TextView) findView(R.id.tv_next_barrier);
        mCpbLoading = (CircularProgressBar) findView(R.id.pb_loading);
        // The next-barrier button stays hidden unless showNextBarrierBtn finds an unlocked next
        // level that also has a next periodic exam session.
        mTvNextBarrier.setVisibility(View.GONE);
    }

    private void initEvent() {
        mHvHeader.bindBackAction(this);
        mTvViewAnalyse.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Does nothing before a result has loaded or when the result carries no exam
                // session; otherwise it opens the analysis for that session's id.
                if (mUserLevelResult != null) {
                    UserExamSession userExamSession = mUserLevelResult.getUserExamSession();
                    if (userExamSession != null) {
                        CmpHelper.gotoAnalyse(BarrierResultActivity.this, userExamSession.getId());
                    }
                }
            }
        });
        mTvRank.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                CmpHelper.gotoBarrierRank(BarrierResultActivity.this, mConfig.getBarrierId());
            }
        });
        mTvRestartBarrier.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Restart creates a new session for the same barrier from the exam id of the
                // session just shown; on success the presenter calls toAnswer with the new session
                // id.
                if (mUserLevelResult != null) {
                    UserExamSession userExamSession = mUserLevelResult.getUserExamSession();
                    if (userExamSession != null) {
                        getPresenter().createSession(mConfig.getBarrierId(), userExamSession.getExamId());
                    }
                }
            }
        });
    }


    @Override
    public void toAnswer(String barrierId, String sessionId) {
        // Finishing right after opening the answer screen keeps this result screen off the back
        // stack.
        CmpHelper.gotoAnswer(this, barrierId, sessionId);
        finish();
    }

    @Override
    public void showResultView(UserLevelResult userLevelResult) {
        // A null result is ignored and leaves the screen as it was. The presenter only calls this
        // with a session whose status is 2, and setScore relies on that because it reads the
        // session without a null check.
        if (userLevelResult != null) {
            mUserLevelResult = userLevelResult;
            LevelGame levelGame = mUserLevelResult.getLevelGame();
            if (levelGame != null) {
                mHvHeader.setCenterText(levelGame.getName());
            }
            setScore(userLevelResult.getUserExamSession(), userLevelResult.getUserLevel());
            UserLevel userLevel = userLevelResult.getUserLevel();
            if (userLevel != null) {
                // The star rating comes from the user's level value, not from the session's
                // accuracy.
                mRbStar.setRating(userLevel.getStarLevel());
            }
            // Must run after mUserLevelResult is assigned above, since showNextBarrierBtn reads it
            // without a null check.
            showNextBarrierBtn();
        }
    }

    /**
     * Requires a non-null session. Each of the three statistics is built by SpanUtils.getColorSpan
     * from a label resource and a value, with the value colored ele_bar_main_color7.
     */
    private void setScore(UserExamSession userExamSession, UserLevel userLevel) {
        // Switches from the waiting-for-marking text to the result block.
        mRlResult.setVisibility(View.VISIBLE);
        mTvWaitMark.setVisibility(View.GONE);
        showPassStatus(userLevel);

        // For example, 7 correct answers out of 10 questions show as 7/10.
        String correctCount = userExamSession.getCorrectQuestionNumber()
                + "/" + userExamSession.getTotalQuestionNumber();
        SpannableString correctCountSpan = SpanUtils.getColorSpan(
                getBaseContext(),
                getString(R.string.ele_bar_main_correct_count),
                correctCount,
                R.color.ele_bar_main_color7
        );
        mCorrectCount.setText(correctCountSpan);

        // The accuracy is printed as given, with a percent sign appended, so 85 becomes 85%; no
        // rounding or scaling happens here.
        String correctAccuracy = userExamSession.getAccuracy() + "%";
        SpannableString correctAccuracySpan = SpanUtils.getColorSpan(
                getBaseContext(),
                getString(R.string.ele_bar_main_correct_accuracy),
                correctAccuracy,
                R.color.ele_bar_main_color7
        );
        mCorrectAccuracy.setText(correctAccuracySpan);

        // The cost time is formatted by TimeUtils.formatRemainTime from the session's
        // getFixCostTime value before it is colored.
        SpannableString costTimeSpan = SpanUtils.getColorSpan(
                getBaseContext(),
                getString(R.string.ele_bar_main_answer_cost_time),
                TimeUtils.formatRemainTime(getBaseContext(), userExamSession.getFixCostTime()),
                R.color.ele_bar_main_color7
        );
        mTvCostTime.setText(costTimeSpan);
    }

    private void showWaitMark() {
        mRlResult.setVisibility(View.GONE);
        mLlAnswer.setVisibility(View.GONE);
        mTvWaitMark.setVisibility(View.VISIBLE);
    }

    private void showNextBarrierBtn() {
        // Both the next level and the next periodic exam session must be present, and the level
        // must be unlocked; otherwise nothing changes and the next button stays hidden as initView
        // left it.
        final UserLevel nextUserLevel = mUserLevelResult.getUserNextLevel();
        final PeriodicExamSession periodicExamSession = mUserLevelResult.getNextPeriodicExamSession();
        if (periodicExamSession != null
                && nextUserLevel != null
                && nextUserLevel.isUnlocked()) {
            mTvRestartBarrier.setBackgroundResource(R.drawable.ele_bar_main_selector_btn_white);
            mTvRestartBarrier.setTextColor(getResources().getColor(R.color.ele_bar_main_color3));
            mTvNextBarrier.setVisibility(View.VISIBLE);
            // The listener captures the final locals, so it starts a session for the next level's
            // id with the next periodic session's exam id, not with the ids of the barrier just
            // finished.
            mTvNextBarrier.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    getPresenter().createSession(nextUserLevel.getLevelId(), periodicExamSession.getExamId());
                }
            });
        }
    }


    private void showPassStatus(UserLevel userLevel) {
        // With no user level, the hint keeps whatever text the layout gave it.
        if (userLevel != null) {
            boolean isPass = userLevel.isPassed();
            mTvResultHint.setText(isPass ? R.string.ele_bar_main_barrier_passed : R.string.ele_bar_main_barrier_fail);
        }
    }

    @Override
    public void setFloatLoadingIndicator(boolean active) {
        // This floating spinner covers session creation; the full loading view is used only while
        // fetching the result.
        if (active) {
            mCpbLoading.setVisibility(View.VISIBLE);
        } else {
            mCpbLoading.setVisibility(View.GONE);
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
    public void showErrorIndicator(@StringRes int msgId) {
        showErrorIndicator(getString(msgId));
    }

    @Override
    public void showErrorIndicator(String msg) {
        // Tapping the tip retries the whole fetch through the presenter, which first turns the
        // loading view back on.
        mViewLoadingAndTip.showTipView(msg, new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                getPresenter().getUserLevelResult();
            }
        });
    }
}
