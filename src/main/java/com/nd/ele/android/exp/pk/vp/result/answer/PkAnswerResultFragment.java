/*
 * Shows the outcome of a PK answer. afterCreate binds the widgets, wires the clicks, then builds
 * the presenter with the config and starts it. The presenter calls back into refreshView,
 * showShareBtn and the loading, error and toast methods. refreshView picks between two layouts.
 * The first-answer layout is always drawn as a win with the reward points. The repeat-answer
 * layout compares the best earlier answer with the current one, and the status sets the result
 * image and win badge. onDestroyView unsubscribes the presenter.
 */
package com.nd.ele.android.exp.pk.vp.result.answer;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.AccessibilityUtils;
import com.nd.ele.android.exp.common.widget.ExpComSimpleHeader;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.pk.PkAnswer;
import com.nd.ele.android.exp.data.model.pk.PkAnswerResult;
import com.nd.ele.android.exp.pk.common.utlis.DateUtils;
import com.nd.ele.android.exp.pk.common.utlis.PkUserUtils;
import com.nd.ele.android.exp.pk.vp.base.PkBaseFragment;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.sdp.imapp.fix.Hack;

public class PkAnswerResultFragment extends PkBaseFragment implements PkAnswerResultContract.View {

    private static final String ANSWER_RESULT_CONFIG = "answer_result_config";

    private ExpComSimpleHeader mShHeader;
    private LoadingAndTipView mViewLoadingAndTip;
    private ImageView mIvPkResult;
    private LinearLayout mLlFirstResult;
    private LinearLayout mLlBrushResult;
    private TextView mTvPkReward;
    private TextView mTvFirstScore;
    private TextView mTvFirstCostTime;
    private ImageView mIvBestScoreMyAvatar;
    private ImageView mIvBestScoreWin;
    private TextView mTvBestScore;
    private TextView mTvBestCostTime;
    private ImageView mIvCurrentScoreMyAvatar;
    private ImageView mIvCurrentScoreWin;
    private TextView mTvCurrentScore;
    private TextView mTvCurrentCostTime;
    private TextView mTvChangeOpponent;

    /**
     * Created in initPresenter, so it is null before afterCreate runs; onDestroyView checks for
     * that.
     */
    private PkAnswerResultPresenter mPresenter;

    @Restore(ANSWER_RESULT_CONFIG)
    private PkAnswerResultConfig mPkAnswerResultConfig;

    public PkAnswerResultFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static PkAnswerResultFragment newInstance(PkAnswerResultConfig answerResultConfig) {
        // Stores the config in the fragment arguments under the key the @Restore field reads.
        return FragmentBuilder.create(new PkAnswerResultFragment())
                .putSerializable(ANSWER_RESULT_CONFIG, answerResultConfig)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_pk_fragment_answer_result;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // initView must come first. initClickEvent uses the header and the change-opponent view it
        // finds, and start may call back into views that must already be bound.
        initView();
        initClickEvent();
        initPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels pending presenter requests so no callback reaches views that are already
        // destroyed.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    private void initPresenter() {
        mPresenter = new PkAnswerResultPresenter(getDataLayer(), this, SchedulerProvider.getInstance(), mPkAnswerResultConfig);
        mPresenter.start();
    }

    private void initClickEvent() {
        mShHeader.bindBackAction(getActivity());
        mTvChangeOpponent.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // FastClickUtil drops a repeat tap on the same view id. A real tap starts a new
                // challenge through the presenter and closes this result screen.
                if (!FastClickUtil.isFastDoubleClick(v.getId())) {
                    mPresenter.goChallenge();
                    getActivity().finish();
                }
            }
        });
    }

    private void initView() {
        mShHeader = findView(R.id.sh_header);
        mViewLoadingAndTip = findView(R.id.view_loading_and_tip);
        mIvPkResult = findView(R.id.iv_result);
        mLlFirstResult = findView(R.id.ll_first_result);
        mLlBrushResult = findView(R.id.ll_brush_result);
        mTvPkReward = findView(R.id.tv_pk_reward);
        mTvFirstScore = findView(R.id.tv_first_score);
        mTvFirstCostTime = findView(R.id.tv_first_cost_time);
        mIvBestScoreMyAvatar = findView(R.id.iv_best_score_my_avatar);
        mIvBestScoreWin = findView(R.id.iv_best_score_win);
        mTvBestScore = findView(R.id.tv_best_score);
        mTvBestCostTime = findView(R.id.tv_best_cost_time);
        mIvCurrentScoreMyAvatar = findView(R.id.iv_current_score_my_avatar);
        mIvCurrentScoreWin = findView(R.id.iv_current_score_win);
        mTvCurrentScore = findView(R.id.tv_current_score);
        mTvCurrentCostTime = findView(R.id.tv_current_cost_time);
        mTvChangeOpponent = findView(R.id.tv_change_opponent);
        // Reads the config directly, so the config must be present when the view is built.
        mShHeader.setCenterText(mPkAnswerResultConfig.getName());
        // Keeps the current-score title out of accessibility focus.
        AccessibilityUtils.setNoAccessibility(findView(R.id.tv_current_score_title));
    }

    @Override
    public void refreshView(PkAnswerResult pkAnswerResult) {
        // The config, not the result, decides which layout is used.
        if (mPkAnswerResultConfig.isFirstAnswer()) {
            updateFirstScore(pkAnswerResult);
        } else {
            updateBrushScore(pkAnswerResult);
        }
    }

    private void updateFirstScore(PkAnswerResult pkAnswerResult) {
        mLlFirstResult.setVisibility(View.VISIBLE);
        mLlBrushResult.setVisibility(View.GONE);
        //win
        mIvPkResult.setImageLevel(2);
        mIvPkResult.setContentDescription(getString(R.string.ele_exp_pk_win_tip));
        // The reward text is the result's PK point value as a plain number.
        mTvPkReward.setText(String.valueOf(pkAnswerResult.getPkPoint()));
        PkAnswer pkAnswer = pkAnswerResult.getPkAnswer();
        // If the answer or its session is missing, the score and time keep their layout defaults.
        if (pkAnswer != null) {
            UserExamSession userExamSession = pkAnswer.getUserExamSession();
            if (userExamSession != null) {
                // The score is formatted to two decimals, and the time comes from the session's
                // fixed cost time.
                mTvFirstScore.setText(NumberUtil.decimalFormatScore(userExamSession.getScore(), 2));
                mTvFirstCostTime.setText(DateUtils.formatCostTime(userExamSession.getFixCostTime()));
            }
        }
    }

    private void updateBrushScore(PkAnswerResult pkAnswerResult) {
        mLlBrushResult.setVisibility(View.VISIBLE);
        mLlFirstResult.setVisibility(View.GONE);
        // Sets the result image and badges before the two columns are filled.
        refreshPkResult(pkAnswerResult.getStatus());

        // Best-history column: the avatar loads through Glide as a center-cropped bitmap with the
        // empty-avatar placeholder, then the score and time are filled if the session exists.
        PkAnswer bestPkAnswer = pkAnswerResult.getBestHistoryPkAnswer();
        if (bestPkAnswer != null) {
            Glide.with(getContext()).load(PkUserUtils.getIcon(bestPkAnswer)).asBitmap().centerCrop()
                    .placeholder(R.drawable.ele_exp_core_avatar_empty)
                    .into(mIvBestScoreMyAvatar);

            UserExamSession userExamSession = bestPkAnswer.getUserExamSession();
            if (userExamSession != null) {
                mTvBestScore.setText(NumberUtil.decimalFormatScore(userExamSession.getScore(), 2));
                mTvBestCostTime.setText(DateUtils.formatCostTime(userExamSession.getFixCostTime()));
            }
        }
        // Current-answer column, filled the same way and skipped piece by piece when the answer or
        // session is null.
        PkAnswer currentPkAnswer = pkAnswerResult.getPkAnswer();
        if (currentPkAnswer != null) {
            Glide.with(getContext()).load(PkUserUtils.getIcon(currentPkAnswer)).asBitmap().centerCrop()
                    .placeholder(R.drawable.ele_exp_core_avatar_empty)
                    .into(mIvCurrentScoreMyAvatar);

            UserExamSession userExamSession = currentPkAnswer.getUserExamSession();
            if (userExamSession != null) {
                mTvCurrentScore.setText(NumberUtil.decimalFormatScore(userExamSession.getScore(), 2));
                mTvCurrentCostTime.setText(DateUtils.formatCostTime(userExamSession.getFixCostTime()));
            }
        }
    }

    private void refreshPkResult(int status) {
        // The image level equals the status, so the drawable's levels choose the picture. For
        // example, status 3 sets level 3 and moves the badge to the best column.
        mIvPkResult.setImageLevel(status);
        // 2: win, 3: lose, 4: draw, others: waiting
        switch (status) {
            // Only one badge is ever visible: on the current column for 2, on the best column for
            // 3, and none for every other status.
            case 2:
                mIvCurrentScoreWin.setVisibility(View.VISIBLE);
                mIvBestScoreWin.setVisibility(View.GONE);
                mIvPkResult.setContentDescription(getString(R.string.ele_exp_pk_win_tip));
                break;
            case 3:
                mIvCurrentScoreWin.setVisibility(View.GONE);
                mIvBestScoreWin.setVisibility(View.VISIBLE);
                mIvPkResult.setContentDescription(getString(R.string.ele_exp_pk_lose_tip));
                break;
            case 4:
                mIvCurrentScoreWin.setVisibility(View.GONE);
                mIvBestScoreWin.setVisibility(View.GONE);
                mIvPkResult.setContentDescription(getString(R.string.ele_exp_pk_draw_tip));
                break;
            // Any status other than 2, 3 or 4 gets no badge and the waiting description.
            default:
                mIvCurrentScoreWin.setVisibility(View.GONE);
                mIvBestScoreWin.setVisibility(View.GONE);
                mIvPkResult.setContentDescription(getString(R.string.ele_exp_pk_wait_tip));
                break;
        }
    }

    @Override
    public void showShareBtn() {
        // Puts the share icon on the header's right side; tapping it hands the context to the
        // presenter.
        mShHeader.bindRightView(R.drawable.ele_exp_com_selector_header_share
                , null, new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        mPresenter.clickShareBtn(getContext());
                    }
                });
        // Gives the icon-only button a spoken label.
        mShHeader.getRightView().setContentDescription(getString(R.string.ele_exp_com_share));
    }

    @Override
    public void setLoadingIndicator(boolean showLoading) {
        if (showLoading) {
            mViewLoadingAndTip.showLoadingView();
        } else {
            mViewLoadingAndTip.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(String msg) {
        // The retry tap calls start again, which repeats the whole load rather than only the
        // failed part.
        mViewLoadingAndTip.showTipView(R.drawable.ele_exp_pk_ic_empty, msg, new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                mPresenter.start();
            }
        });
    }

    @Override
    public void showToast(String msg) {
        showMessage(msg);
    }

    @Override
    public boolean isAddedFragment() {
        // Reports isAdded() through the view contract, so callers can check whether the fragment
        // is attached.
        return isAdded();
    }
}
