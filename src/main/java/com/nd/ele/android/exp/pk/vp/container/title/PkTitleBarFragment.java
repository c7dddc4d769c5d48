/*
 * Shows the PK title bar: the current user's avatar and score, the timer button and, except in
 * ANSWER mode, the defender's side. afterCreate builds a PkTitleBarPresenter from the restored
 * config and starts it, and the presenter later calls back through the View methods with summed
 * scores and progress. Question-mark events from the event bus are the only input. Each valid
 * event updates the challenger, and in CHALLENGE mode it also updates the defender's mark at the
 * same position. onStop calls unSubscribe on the presenter.
 */
package com.nd.ele.android.exp.pk.vp.container.title;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.model.PkProgressType;
import com.nd.ele.android.exp.core.data.model.QuestionMarkInfo;
import com.nd.ele.android.exp.core.data.model.StartAnswerInfo;
import com.nd.ele.android.exp.core.data.model.UserInfo;
import com.nd.ele.android.exp.core.extra.titlebar.BaseResponseTitleBarFragment;
import com.nd.ele.android.exp.core.provider.ExpExtraEventProvider;
import com.nd.ele.android.exp.pk.vp.widget.RollProgressBar;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

/**
 * Pk栏
 *
 */
public class PkTitleBarFragment extends BaseResponseTitleBarFragment implements PkTitleBarContract.View {

    public static final String TAG = "PkTitleBarFragment";

    /**
     * The key must match the one newInstance uses for the serializable argument, or the config
     * stays null and initView fails.
     */
    @Restore("pk_container_config")
    private PkTitleBarConfig mPkTitleBarConfig;
    private TextView mTvDefenderScore;
    private ImageView mIvDefenderAvatar;
    private RollProgressBar mSbDefender;
    private TextView mTvDefenderName;
    private ImageView mIvChallengeAvatar;
    private TextView mTvChallengeScore;
    private RollProgressBar mSbChallenge;
    private View mSeekBarDivider;
    private RelativeLayout mRlDefender;
    private PkTitleBarContract.Presenter mPresenter;

    public PkTitleBarFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory rather than the empty constructor, so the config is stored under
     * "pk_container_config" for the field above.
     */
    public static PkTitleBarFragment newInstance(PkTitleBarConfig pkTitleBarConfig) {
        return FragmentBuilder.create(new PkTitleBarFragment())
                .putSerializable("pk_container_config", pkTitleBarConfig).build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_pk_fragment_titlebar;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // The presenter exists only from here on, so callbacks and onStop that may run earlier
        // must not assume it.
        mPresenter = new PkTitleBarPresenter(this, mPkTitleBarConfig);
        mPresenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Guards the case where onStop runs before afterCreate has created the presenter.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    @Override
    protected StartAnswerInfo getStartAnswerInfo() {
        return mPkTitleBarConfig.getStartAnswerInfo();
    }

    @Override
    protected void initView() {
        super.initView();
        mIvChallengeAvatar = findView(R.id.iv_my_avatar);
        mTvChallengeScore = findView(R.id.tv_my_score_title);
        mRlDefender = findView(R.id.rl_defender);
        mIvDefenderAvatar = findView(R.id.iv_defender_avatar);
        mTvDefenderName = findView(R.id.tv_defender_name);
        mTvDefenderScore = findView(R.id.tv_defender_score);
        mSbChallenge = findView(R.id.sb_challenger);
        mSbDefender = findView(R.id.sb_defender);
        mSeekBarDivider = findView(R.id.view_divider);

        // Zero scores are shown until the first mark event arrives, since the presenter sets
        // scores only in response to marks.
        setChallengeScore(0);
        setDefenderScore(0);
        setAvatar(mIvChallengeAvatar, UCManagerUtil.getUserAvatar());

        // The timer button does not submit locally; it posts a manual-submit event for other code
        // to handle.
        mBtnTimer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExpExtraEventProvider.postManualSubmit();
            }
        });

        // Three layouts. ANSWER leaves the defender block at its layout visibility and pins the
        // timer to the right edge with a 6dp margin. WAIT shows the defender with a waiting text
        // instead of a score. Any other type shows the divider and both progress bars and gives
        // the challenger bar the animated thumb drawable.
        if (mPkTitleBarConfig.getPkProgressType() == PkProgressType.ANSWER) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            params.rightMargin = ResourceUtils.dpToPx(getContext(), 6F);
            mBtnTimer.setLayoutParams(params);
        } else {
            mRlDefender.setVisibility(View.VISIBLE);
            // With no defender info the URL stays null and the name text is left unset, but
            // setAvatar is still called.
            String avatarUrl = null;
            UserInfo userInfo = mPkTitleBarConfig.getDefenderUserInfo();
            if (userInfo != null) {
                avatarUrl = userInfo.getIcon();
                mTvDefenderName.setText(userInfo.getName());
                // The content description is the name followed by the current-score string, so
                // screen readers announce both.
                mTvDefenderName.setContentDescription(userInfo.getName() + getString(R.string.ele_exp_pk_current_score));
            }
            setAvatar(mIvDefenderAvatar, avatarUrl);
            if (mPkTitleBarConfig.getPkProgressType() == PkProgressType.WAIT) {
                // This text is not overwritten later, because defender scores are pushed only in
                // CHALLENGE mode.
                mTvDefenderScore.setText(R.string.ele_exp_pk_wait_response);
                mTvDefenderScore.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            } else {
                mSeekBarDivider.setVisibility(View.VISIBLE);
                mSbDefender.setVisibility(View.VISIBLE);
                mSbChallenge.setThumb(getResources().getDrawable(R.drawable.ele_exp_pk_challenge_seekbar_thumb_anim));
            }
        }
    }

    @Override
    protected Button getTimerView() {
        // The btn_timer view in the layout must be a Button for this cast to succeed.
        return (Button)findView(R.id.btn_timer);
    }

    @Override
    public void setChallengeScore(float score) {
        setScore(mTvChallengeScore, score);
    }

    @Override
    public void setDefenderScore(float score) {
        setScore(mTvDefenderScore, score);
    }


    private void setScore(TextView tvScore, float score) {
        // The presenter keeps integer totals, but the value is passed on as a float and formatted
        // by NumberUtil before being placed in the score-unit string.
        tvScore.setText(getString(R.string.ele_exp_core_score_unit, NumberUtil.decimalFormatScore(score, 2)));
    }

    @Override
    public void setChallengeProgress(int progress) {
        // Animates the bar toward the new value rather than jumping; both bars pass the same 500
        // duration argument.
        mSbChallenge.setProgressAnim(progress, 500);
    }

    @Override
    public void setDefenderProgress(int progress) {
        mSbDefender.setProgressAnim(progress, 500);
    }

    private void setAvatar(final ImageView ivAvatar, String avatarUrl) {
        // Loads the image as a bitmap with a center crop and a placeholder. The overridden
        // setResource wraps the bitmap in a circular RoundedBitmapDrawable instead of setting it
        // directly.
        Glide.with(getContext()).load(avatarUrl)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.ele_exp_core_avatar_empty)
                .into(new BitmapImageViewTarget(ivAvatar) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getContext().getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        ivAvatar.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    /**
     * Pk挑战？
     *
     * @return 是否挑战
     */
    private boolean isPkChallenge() {
        return mPkTitleBarConfig.getPkProgressType() == PkProgressType.CHALLENGE;
    }

    @ReceiveEvents(name = "ele.exp.core.ON_QUESTION_MARK")
    private void updateScoreAndPassRate(QuestionMarkInfo challengeQuestionMarkInfo) {
        if (challengeQuestionMarkInfo == null) {
            ExpLog.e(TAG + "#updateScoreAndPassRate()", "questionMarkInfo is null");
            return;
        }
        // Mark events for positions beyond the quiz count are ignored.
        if (challengeQuestionMarkInfo.getPosition() >= ExpCacheManager.getInstance().getProblemContext().getCurrentQuizCount()) {
            return;
        }
        // The position check above uses the problem context's current quiz count, while the
        // presenter checks against the config's total count separately. The defender's stored mark
        // for the same position is then shown, so the opponent's result appears question by
        // question.
        mPresenter.updateChallengeScoreAndPassRate(challengeQuestionMarkInfo);
        if (isPkChallenge()) {
            mPresenter.updateDefenderScoreAndPassRate(challengeQuestionMarkInfo.getPosition());
        }
    }
}
