/*
 * Shows the current user's PK stats beside a matched opponent's, and lets the user challenge or
 * cancel. afterCreate finds the views, wires the click listeners, then builds a
 * PkChooseOpponentPresenter from the restored record and rival ids and starts it. The presenter
 * drives the screen back through the contract methods: loading and error tips, the rule text,
 * refreshView, the refresh spinner and the forbid dialog. onStop drops the presenter's
 * subscriptions, and onStart restarts it only after such a stop.
 */
package com.nd.ele.android.exp.pk.vp.opponent;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.widget.ExpComSimpleHeader;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.SwipeRefreshLayoutPlus;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.ele.android.exp.data.model.pk.PkUser;
import com.nd.ele.android.exp.pk.common.utlis.PkUserUtils;
import com.nd.ele.android.exp.pk.vp.base.PkBaseFragment;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.view.util.DialogUtils;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.sdp.imapp.fix.Hack;

public class PkChooseOpponentFragment extends PkBaseFragment implements PkChooseOpponentContract.View, View
        .OnClickListener {

    private static final String PK_RECORD_ID = "pk_record_id";
    private static final String PK_RIVAL_ID = "rival_id";

    @Restore(PK_RECORD_ID)
    private String mPkId;
    @Restore(PK_RIVAL_ID)
    private String mRivalId;

    private ExpComSimpleHeader mShHeader;
    private TextView mTvOpponentScore;
    private TextView mTvOpponentWinRate;
    private TextView mTvOpponentAccuracyRate;
    private TextView mTvMyScore;
    private TextView mTvMyWinRate;
    private TextView mTvMyAccuracyRate;
    private TextView mTvOpponentName;
    private TextView mTvMyOrg;
    private TextView mTvOpponentOrg;
    private TextView mTvCancle;
    private TextView mTvResponse;
    private LoadingAndTipView mViewLoadingAndTip;
    private PkChooseOpponentPresenter mPresenter;
    private ImageView mIvOpponentAvatar;
    private ImageView mIvMyAvatar;
    private SwipeRefreshLayoutPlus mSrlOpponent;
    private TextView mTvPkRule;
    /**
     * True from onStop until the next onStart. It is set only when a presenter exists, so the
     * first onStart after creation does not call start a second time.
     */
    private boolean mStopped;

    public PkChooseOpponentFragment() {
        // Hotfix class reference, never executed
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static PkChooseOpponentFragment newInstance(String pkId, String rivalId) {
        return FragmentBuilder.create(new PkChooseOpponentFragment())
                .putString(PK_RECORD_ID, pkId)
                .putString(PK_RIVAL_ID, rivalId)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_pk_fragment_choose_opponent;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        // Views must be found before listeners are bound and before the presenter starts, because
        // the presenter's callbacks write into these fields.
        initView();
        initClickEvent();
        initPresenter();
    }


    private void initClickEvent() {
        mShHeader.bindBackAction(getActivity());
        mTvCancle.setOnClickListener(this);
        mTvResponse.setOnClickListener(this);
    }

    private void initView() {
        mShHeader = findView(R.id.sh_header);
        mTvOpponentScore = findView(R.id.tv_opponent_pk_score);
        mTvOpponentWinRate = findView(R.id.tv_opponent_pk_win_rate);
        mTvOpponentAccuracyRate = findView(R.id.tv_opponent_pk_accuracy_rate);
        mTvMyScore = findView(R.id.tv_my_pk_score);
        mTvMyWinRate = findView(R.id.tv_my_pk_win_rate);
        mTvMyAccuracyRate = findView(R.id.tv_my_pk_accuracy_rate);
        mTvOpponentName = findView(R.id.tv_opponent_name);
        mTvMyOrg = findView(R.id.tv_my_org);
        mTvOpponentOrg = findView(R.id.tv_opponent_org);
        mTvCancle = findView(R.id.tv_cancle);
        mTvResponse = findView(R.id.tv_response);
        mIvOpponentAvatar = findView(R.id.iv_pk_opponent_avatar);
        mIvMyAvatar = findView(R.id.iv_pk_my_avatar);
        mViewLoadingAndTip = findView(R.id.view_loading_and_tip);
        mSrlOpponent = findView(R.id.srl_opponent);
        mTvPkRule = findView(R.id.tv_pk_rule);

        // The pull gesture is turned off, so the refresh spinner only moves when the presenter
        // calls setRefreshing.
        mSrlOpponent.setEnabled(false);

        mShHeader.setCenterText(R.string.ele_exp_pk_random_match_opponent);
        // The screen-reader label for the user's score title joins the "me" and "scored" strings.
        // The opponent's matching label is set in refreshView once the name is known.
        View tvMyScreenView = findView(R.id.tv_my_score_title);
        String meStr = getString(R.string.ele_exp_pk_me);
        String scoreedStr = getString(R.string.ele_exp_pk_scoreed);
        String content = meStr + scoreedStr;
        tvMyScreenView.setContentDescription(content);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Restart happens only when a stop has run and a presenter exists. The flag is cleared
        // first, so repeated onStart calls without a stop do nothing.
        if (mStopped && mPresenter != null) {
            mStopped = false;
            mPresenter.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Subscriptions end on every stop; start is called again when the screen starts again.
        if (mPresenter != null) {
            // Subscriptions are released here, so no callback reaches the views while the screen
            // is stopped.
            mPresenter.unSubscribe();
            mStopped = true;
        }
    }

    private void initPresenter() {
        mPresenter = new PkChooseOpponentPresenter(getDataLayer(), this,
                SchedulerProvider.getInstance(), mPkId, mRivalId);

        // This is the first start. mStopped is still false here, so the following onStart does not
        // start the presenter again.
        mPresenter.start();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tv_cancle:
                getActivity().onBackPressed();
                break;
            case R.id.tv_response:
                // 挑战
                mPresenter.goChallenge();
                break;
            case R.id.tv_header_right:
                // 随机匹配
                mPresenter.randomMatch();
                break;
            default:
                break;
        }
    }


    @Override
    public void setLoadingIndicator(boolean isFullActive) {
        // Passing true shows the full-screen loading view; passing false hides it.
        if (isFullActive) {
            mViewLoadingAndTip.showLoadingView();
        } else {
            mViewLoadingAndTip.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(String msg, boolean isNeedRefreshing) {
        // When a refresh is wanted, the tip view gets a tap listener that restarts the presenter.
        // Otherwise the same tip shows with no action.
        if (isNeedRefreshing) {
            mViewLoadingAndTip.showTipView(R.drawable.ele_exp_pk_ic_empty,
                    msg, new View.OnClickListener() {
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
        } else {
            mViewLoadingAndTip.showTipView(R.drawable.ele_exp_pk_ic_empty,
                    msg, null);
        }
    }


    @Override
    public void setPkRule(int remainAnswerTime, String victoryScore, String defeatScore, String drawScore) {

        // Chances left of -1 (no limit) or of 1000 and above use the rule text without a limit, so
        // 999 shows the count and 1000 does not.
        if (remainAnswerTime != -1 && remainAnswerTime < 1000) {
            mTvPkRule.setText(getString(R.string.ele_exp_pk_rule,
                    remainAnswerTime, victoryScore, defeatScore, drawScore));
        } else {
            mTvPkRule.setText(getString(R.string.ele_exp_pk_rule_no_restrictions_chance,
                    victoryScore, defeatScore, drawScore));
        }
    }

    @Override
    public void showToast(String msg) {
        // This routes the presenter's message to the base fragment's showMessage.
        this.showMessage(msg);
    }

    @Override
    public boolean isAddedFragment() {
        // Exposes isAdded through the contract, so the presenter can ask whether the fragment is
        // still attached.
        return isAdded();
    }

    @Override
    public void refreshView(final PkUser myUser, final PkUser opponentUser) {
        // The opponent block is nested inside this check. A null myUser therefore leaves both
        // sides untouched, and any field whose data is null keeps its previous text.
        if (myUser != null) {
            // The score is formatted with 2 as the precision argument. The accuracy and win rates
            // go through formatPercent.
            mTvMyScore.setText(NumberUtil.decimalFormatScore(myUser.getPkPoint(), 2));
            mTvMyAccuracyRate.setText(NumberUtil.formatPercent(myUser.getPrecisionRate()));
            mTvMyWinRate.setText(NumberUtil.formatPercent(myUser.getWinRate()));
            if (myUser.getUcUserDisplay() != null) {
                // The user's own avatar loads the display icon directly, while the opponent's goes
                // through PkUserUtils.getIcon. Both use the empty-avatar placeholder until loading
                // finishes.
                Glide.with(getContext()).load(myUser.getUcUserDisplay().getIcon())
                        .asBitmap()
                        .centerCrop()
                        .placeholder(R.drawable.ele_exp_core_avatar_empty)
                        .into(mIvMyAvatar);
                // The organisation line is set only when org info exists, using the node name
                // inside the org template string.
                if (myUser.getUcUserDisplay().getOrgExinfo() != null) {
                    mTvMyOrg.setText(getString(R.string.ele_exp_pk_org, myUser.getUcUserDisplay().getOrgExinfo()
                            .getNodeName()));
                }
            }
            if (opponentUser != null) {
                mTvOpponentScore.setText(NumberUtil.decimalFormatScore(opponentUser.getPkPoint(), 2));
                mTvOpponentAccuracyRate.setText(NumberUtil.formatPercent(opponentUser.getPrecisionRate()));
                mTvOpponentWinRate.setText(NumberUtil.formatPercent(opponentUser.getWinRate()));

                if (opponentUser.getUcUserDisplay() != null) {
                    // The same name fills the visible label and the screen-reader label of the
                    // opponent's score title.
                    String opponentNameStr = PkUserUtils.getUserName(opponentUser.getUcUserDisplay());
                    mTvOpponentName.setText(opponentNameStr);
                    View tvOpponentScoreTitleView = findView(R.id.tv_opponent_score_title);
                    String scoreedStr = getString(R.string.ele_exp_pk_scoreed);
                    String opponentContentStr = opponentNameStr + scoreedStr;
                    tvOpponentScoreTitleView.setContentDescription(opponentContentStr);
                    Glide.with(getContext()).load(PkUserUtils.getIcon(opponentUser.getUcUserDisplay()))
                            .asBitmap()
                            .centerCrop()
                            .placeholder(R.drawable.ele_exp_core_avatar_empty)
                            .into(mIvOpponentAvatar);
                    // This mirrors the user's own organisation line and is skipped when the
                    // opponent has no org info.
                    if (opponentUser.getUcUserDisplay().getOrgExinfo() != null) {
                        mTvOpponentOrg.setText(getString(R.string.ele_exp_pk_org, opponentUser.getUcUserDisplay()
                                .getOrgExinfo().getNodeName()));
                    }
                }
            }
        }
    }

    @Override
    public void setRefreshing(boolean isRefreshing) {
        // This reflects the presenter's refresh state, since the user cannot pull to refresh.
        mSrlOpponent.setRefreshing(isRefreshing);
    }

    @Override
    public void showPkForbidDialog(final String pkId, final String name) {
        // The builder defers creating PkForbidDialogFragment until DialogUtils asks for it. The
        // tag string names the dialog in the fragment manager.
        DialogUtils.safeShowDialogFragment(getFragmentManager(), new DialogUtils.IDialogBuilder<DialogFragment>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public DialogFragment build() {
                return PkForbidDialogFragment.newInstance(pkId, name);
            }
        }, "PkForbidDialogFragment");
    }
}
