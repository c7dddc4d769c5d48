/*
 * Shows the outcome of one PK challenge record from the current user's side. The fragment reads a
 * record id and a last-answer time from its arguments and hands them to a presenter, which calls
 * back into refreshView, setLoadingIndicator, showErrorIndicator and showShareBtn. refreshView
 * works out whether the current user is the challenger and puts both players' avatars, scores and
 * cost times into fixed "my" and "opponent" slots. For a defender it flips the win/lose status so
 * the result always reads from the viewer's side. The two bottom buttons and the error retry all
 * call back into the presenter, which is created after the views are bound and unsubscribed when
 * the view is destroyed.
 */
package com.nd.ele.android.exp.pk.vp.result.challenge;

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
import com.nd.ele.android.exp.data.model.UcUserDisplay;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.pk.PkRecord;
import com.nd.ele.android.exp.data.util.UcManagerUtil;
import com.nd.ele.android.exp.pk.common.utlis.DateUtils;
import com.nd.ele.android.exp.pk.common.utlis.PkUserUtils;
import com.nd.ele.android.exp.pk.vp.base.PkBaseFragment;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

public class PkChallengeResultFragment extends PkBaseFragment implements PkChallengeResultContract.View, View.OnClickListener {

    /**
     * Pk Record Id
     */
    @Restore("pk_record_id")
    private String mPkRecordId;

    /**
     * 用户最后一道题目答题提交时间
     */
    @Restore("user_last_answer_time")
    private String mUserLatestAnswerTime;

    private static final String PK_RECORD_ID = "pk_record_id";
    private static final String USER_LATEST_ANSWER_TIME = "user_last_answer_time";

    private PkChallengeResultPresenter mPresenter;
    private ExpComSimpleHeader mShHeader;
    private ImageView mIvPkResult;
    private ImageView mIvMyAvatar;
    private ImageView mIvMyWin;
    private ImageView mIvChallengerAvatar;
    private ImageView mIvChallengerWin;
    private TextView mTvChallengerName;
    private TextView mTvMyScore;
    private LinearLayout mLlMyPkScore;
    private TextView mTvMyPkScore;
    private TextView mTvMyCostTime;
    private TextView mTvChallengerScoreTitle;
    private TextView mTvChallengerScore;
    private TextView mTvChallengerCostTime;
    private LoadingAndTipView mViewLoadingAndTip;
    private TextView mTvChangeOpponent;
    private TextView mTvResponse;

    /**
     * The last-answer time travels as a string; the presenter parses it and, when the result is
     * positive, waits before loading the record.
     */
    public static PkChallengeResultFragment newInstance(String pkRecordId, String userLatestAnswerTime) {
        return FragmentBuilder.create(new PkChallengeResultFragment())
                .putString(PK_RECORD_ID, pkRecordId)
                .putString(USER_LATEST_ANSWER_TIME, userLatestAnswerTime)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_pk_fragment_challenge_result;
    }

    /**
     * Order matters: views are looked up before listeners are attached, and the presenter starts
     * last because start immediately calls setLoadingIndicator on mViewLoadingAndTip.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initView();
        initClickEvent();
        initPresenter();
    }

    @Override
    public void onDestroyView() {
        // Pending delayed or network requests are dropped here, so a destroyed view never receives
        // refreshView.
        super.onDestroyView();
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    private void initPresenter() {
        mPresenter = new PkChallengeResultPresenter(getDataLayer(), this,
                SchedulerProvider.getInstance(), mPkRecordId, mUserLatestAnswerTime);
        mPresenter.start();
    }

    private void initClickEvent() {
        mShHeader.bindBackAction(getActivity());
        mTvChangeOpponent.setOnClickListener(this);
        mTvResponse.setOnClickListener(this);
    }

    private void initView() {
        mShHeader = (ExpComSimpleHeader) findView(R.id.sh_header);
        mIvPkResult = (ImageView) findView(R.id.iv_result);
        mIvMyAvatar = (ImageView) findView(R.id.iv_result_my_avatar);
        mIvMyWin = (ImageView) findView(R.id.iv_result_my_win);
        mIvChallengerAvatar = (ImageView) findView(R.id.iv_result_challenger_avatar);
        mIvChallengerWin = (ImageView) findView(R.id.iv_result_challenger_win);

        mTvMyScore = (TextView) findView(R.id.tv_my_score);
        mLlMyPkScore = (LinearLayout) findView(R.id.ll_my_pk_score);
        mTvMyPkScore = (TextView) findView(R.id.tv_my_pk_score);
        mTvMyCostTime = (TextView) findView(R.id.tv_my_cost_time);

        mTvChallengerScoreTitle = (TextView) findView(R.id.tv_challenger_score_title);
        mTvChallengerScore = (TextView) findView(R.id.tv_challenger_score);
        mTvChallengerCostTime = (TextView) findView(R.id.tv_challenger_cost_time);

        mViewLoadingAndTip = (LoadingAndTipView) findView(R.id.view_loading_and_tip);

        mTvChangeOpponent = (TextView) findView(R.id.tv_change_opponent);
        mTvResponse = (TextView) findView(R.id.tv_response);

        // The name view is hidden from accessibility; refreshView instead gives the score title a
        // description of the opponent's name plus the score unit, so a screen reader announces the
        // pair once.
        mTvChallengerName = (TextView) findView(R.id.tv_challenger_name);
        AccessibilityUtils.setNoAccessibility(mTvChallengerName);
    }

    /**
     * FastClickUtil filters repeated taps per view id. Change-opponent passes true, so the
     * presenter starts a random match; response passes false, so it rematches the same opponent.
     */
    @Override
    public void onClick(View v) {
        if (!FastClickUtil.isFastDoubleClick(v.getId())) {
            int vId = v.getId();
            if (vId == R.id.tv_change_opponent) {
                mPresenter.goChallenge(true);
            } else if (vId == R.id.tv_response) {
                mPresenter.goChallenge(false);
            }
        }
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
        // Retry calls start again, which shows loading and refetches, including the wait when a
        // last-answer time is set.
        mViewLoadingAndTip.showTipView(R.drawable.ele_exp_pk_ic_empty, msg, new View.OnClickListener() {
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
        return isAdded();
    }

    @Override
    public void refreshView(PkRecord pkRecord) {
        mShHeader.setCenterText(pkRecord.getName());

        // isMeChallenger is true only when a challenger exists and its user id, as a string,
        // equals the logged-in user id; with no challenger the user is treated as the defender.
        boolean isMeChallenger = false;
        UcUserDisplay challenger = pkRecord.getChallenger();
        // Each avatar goes to the "my" slot when that player is the current user and to the
        // opponent slot otherwise. For example, when the viewer is the defender, the challenger's
        // icon lands in mIvChallengerAvatar and the defender's icon lands in mIvMyAvatar.
        if (challenger != null) {
            if (String.valueOf(challenger.getUserId()).equals(UcManagerUtil.getUserId())) {
                isMeChallenger = true;
            }
            // 设置头像
            Glide.with(getContext())
                    .load(challenger.getIcon())
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.ele_exp_core_avatar_empty)
                    .into(isMeChallenger ? mIvMyAvatar : mIvChallengerAvatar);
        }
        // The defender avatar is loaded only when a defender exists.
        UcUserDisplay defender = pkRecord.getDefender();
        if (defender != null) {
            // 设置头像
            Glide.with(getContext())
                    .load(defender.getIcon())
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.ele_exp_core_avatar_empty)
                    .into(!isMeChallenger ? mIvMyAvatar : mIvChallengerAvatar);
        }

        // From here defender means the opponent: it keeps the real defender when the user
        // challenged, and otherwise it is replaced by the challenger. If challenger was null,
        // defender becomes null and no name is set.
        if (!isMeChallenger) {
            defender = challenger;
        }

        if (defender != null) {
            String name = PkUserUtils.getUserName(defender);
            mTvChallengerName.setText(name);
            mTvChallengerScoreTitle.setContentDescription(
                    name + getString(R.string.ele_exp_pk_score_unit));
        }

        // Scores are placed by role: the defender's session fills the opponent views when the user
        // is the challenger and the "my" views otherwise, and the challenger block below mirrors
        // this. Scores keep two decimals; a missing answer or session leaves those views
        // untouched.
        if (pkRecord.getDefenderPkAnswer() != null
                && pkRecord.getDefenderPkAnswer().getUserExamSession() != null) {
            UserExamSession defenderSession = pkRecord.getDefenderPkAnswer().getUserExamSession();
            if (isMeChallenger) {
                mTvChallengerScore.setText(NumberUtil.decimalFormatScore(defenderSession.getScore(), 2));
                mTvChallengerCostTime.setText(DateUtils.formatCostTime(defenderSession.getFixCostTime()));
            } else {
                mTvMyScore.setText(NumberUtil.decimalFormatScore(defenderSession.getScore(), 2));
                mTvMyCostTime.setText(DateUtils.formatCostTime(defenderSession.getFixCostTime()));
            }
        }

        if (pkRecord.getChallengerPkAnswer() != null
                && pkRecord.getChallengerPkAnswer().getUserExamSession() != null) {
            UserExamSession challengerSession = pkRecord.getChallengerPkAnswer().getUserExamSession();
            if (isMeChallenger) {
                mTvMyScore.setText(NumberUtil.decimalFormatScore(challengerSession.getScore(), 2));
                mTvMyCostTime.setText(DateUtils.formatCostTime(challengerSession.getFixCostTime()));
            } else {
                mTvChallengerScore.setText(NumberUtil.decimalFormatScore(challengerSession.getScore(), 2));
                mTvChallengerCostTime.setText(DateUtils.formatCostTime(challengerSession.getFixCostTime()));
            }
        }

        // 当前用户是被挑战者时，胜负状态互换
        if (!isMeChallenger) {
            // This changes the record object itself, the same one the presenter keeps, so
            // afterwards its status reads from the viewer's side. For example, a stored 2
            // (challenger won) seen by the defender becomes 3, which shows the lose tip and the
            // opponent's badge.
            switch (pkRecord.getStatus()) {
                case 2:
                    pkRecord.setStatus(3);
                    break;
                case 3:
                    pkRecord.setStatus(2);
                    break;
                default:
                    break;
            }
        }

        // refreshPkResult runs after the scores are written, so for an unfinished status its
        // placeholder text replaces the opponent's score and cost time.
        int status = pkRecord.getStatus();
        refreshPkResult(status);

        // Only 2, 3 and 4 (win, lose and draw once swapped) reveal the PK score row; any other
        // status leaves its visibility as it was.
        if (status == 2
                || status == 3
                || status == 4) {// 对战结束后展示Pk分
            setPkScore(isMeChallenger, pkRecord);
        }
    }

    private void refreshPkResult(int status) {
        // The status is also the drawable level, so the result image is chosen by the level ranges
        // of the drawable set in the layout.
        mIvPkResult.setImageLevel(status);
        switch (status) {
            case 2:
                mIvMyWin.setVisibility(View.VISIBLE);
                mIvChallengerWin.setVisibility(View.GONE);
                mIvPkResult.setContentDescription(getString(R.string.ele_exp_pk_win_tip));
                break;
            case 3:
                mIvMyWin.setVisibility(View.GONE);
                mIvChallengerWin.setVisibility(View.VISIBLE);
                mIvPkResult.setContentDescription(getString(R.string.ele_exp_pk_lose_tip));
                break;
            case 4:
                mIvMyWin.setVisibility(View.GONE);
                mIvChallengerWin.setVisibility(View.GONE);
                mIvPkResult.setContentDescription(getString(R.string.ele_exp_pk_draw_tip));
                break;
            // Any status other than 2, 3 or 4 is shown as still waiting: both badges are hidden
            // and the opponent's score and time get placeholders.
            default:
                mIvMyWin.setVisibility(View.GONE);
                mIvChallengerWin.setVisibility(View.GONE);
                mTvChallengerScore.setText(R.string.ele_exp_pk_void);
                mTvChallengerCostTime.setText(R.string.ele_exp_pk_null);
                mIvPkResult.setContentDescription(getString(R.string.ele_exp_pk_wait_tip));
                break;
        }
    }

    /**
     * The points come from the user's own side of the record: challenger points when the user
     * challenged, defender points otherwise.
     */
    private void setPkScore(boolean isMeChallenger, PkRecord pkRecord) {
        mLlMyPkScore.setVisibility(View.VISIBLE);
        mTvMyPkScore.setText(NumberUtil.formatPoint(
                isMeChallenger ? pkRecord.getChallengerPkPoint() : pkRecord.getDefenderPkPoint()));
    }

    /**
     * Puts a share icon in the header's right slot; a tap asks the presenter to share, which reads
     * the record loaded earlier.
     */
    @Override
    public void showShareBtn() {
        mShHeader.bindRightView(R.drawable.ele_exp_com_selector_header_share, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.clickShareBtn(getContext());
            }
        });
        mShHeader.getRightView().setContentDescription(getString(R.string.ele_exp_com_share));
    }
}
