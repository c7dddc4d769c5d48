/*
 * Lets the user pick a PK opponent from randomly matched users while showing the user's own rank,
 * points and win rate. The fragment is the view side of PkRandomMatchContract:
 * PkRandomMatchPresenter loads data through the PK gateway service and calls back into this class
 * to fill the header stats, the opponent list, the loading state and errors. Views are bound in
 * initView before the presenter starts, and the presenter is unsubscribed when the view is
 * destroyed. Tapping an opponent opens the challenge page and closes this screen.
 */
package com.nd.ele.android.exp.pk.vp.choose;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.widget.ExpComSkinHeader;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.ele.android.exp.common.widget.SwipeRefreshLayoutPlus;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.ele.android.exp.data.model.UcUserDisplay;
import com.nd.ele.android.exp.data.model.pk.PkRandomUser;
import com.nd.ele.android.exp.data.model.pk.PkUser;
import com.nd.ele.android.exp.data.model.pk.PkUserRank;
import com.nd.ele.android.exp.pk.common.helper.PkGoPageHelper;
import com.nd.ele.android.exp.pk.common.utlis.PkUserUtils;
import com.nd.ele.android.exp.pk.vp.base.PkBaseFragment;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

import java.util.List;

public class PkRandomMatchFragment extends PkBaseFragment implements PkRandomMatchContract.View {
    /**
     * Uses the same key string as the host activity's extra. Here it names the fragment argument
     * written by newInstance and read back into mRandomMatchConfig.
     */
    private static final String PK_RANDOM_MATCH_CONFIG = "pk_random_match_config";
    private ExpComSkinHeader mSimpleHeader;
    private LoadingAndTipView mLoadingAndTipView;
    private SwipeRefreshLayoutPlus mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;

    private ImageView mIvAvatar;
    private TextView mTvRankValue;
    private TextView mTvIntegral;
    private TextView mTvWinRate;

    private RecyclerViewHeaderFooterAdapter mRecyclerViewAdapter;
    private PkRandomMatchIntermediary mIntermediary;
    private PkRandomMatchContract.Presenter mPresenter;

    @Restore(PK_RANDOM_MATCH_CONFIG)
    private PkRandomMatchConfig mRandomMatchConfig;

    public static PkRandomMatchFragment newInstance(PkRandomMatchConfig config) {
        return FragmentBuilder.create(new PkRandomMatchFragment())
                .putSerializable(PK_RANDOM_MATCH_CONFIG, config).build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_pk_fragment_random_match;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        // initView runs first because the started presenter can call back at once into the views
        // and the mIntermediary that initView creates.
        initView();
        intiPresenter();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPresenter != null) {
            // Stops pending presenter work so its callbacks no longer reach views that have been
            // destroyed.
            mPresenter.unSubscribe();
        }
    }

    private void intiPresenter() {
        mPresenter = new PkRandomMatchPresenter(getDataLayer().getPkGatewayService(), this,
                SchedulerProvider.getInstance(), mRandomMatchConfig.getPkId());
        mPresenter.start();
    }

    private void initView() {
        mSimpleHeader = findView(R.id.sh_header);
        mLoadingAndTipView = findView(R.id.view_loading_and_tip);
        mSwipeRefreshLayout = findView(R.id.srl_list);
        mRecyclerView = findView(R.id.rv_list);
        mIvAvatar = findView(R.id.iv_avatar);
        mTvRankValue = findView(R.id.tv_rank_value);
        mTvIntegral = findView(R.id.tv_integral);
        mTvWinRate = findView(R.id.tv_win_rate);

        mSimpleHeader.bindBackAction(getActivity());
        mSimpleHeader.setCenterText(R.string.ele_exp_pk_choose_opponent);
        // The header's change button is the only refresh trigger. It shows the spinner by hand and
        // asks the presenter for a new batch of opponents.
        mSimpleHeader.bindRightView(0, getString(R.string.ele_exp_pk_change), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwipeRefreshLayout.setRefreshing(true);
                mPresenter.onRefreshing();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mIntermediary = new PkRandomMatchIntermediary(getContext(), new PkRandomMatchIntermediary.OnItemClick() {
            @Override
            public void onClick(PkRandomUser pkRandomUser) {
                // Entries without a UcUserDisplay are ignored, because the challenge URL needs the
                // rival's user id.
                if (pkRandomUser != null) {
                    UcUserDisplay ucUserDisplay = pkRandomUser.getUcUserDisplay();
                    if (ucUserDisplay != null) {
                        String userId = String.valueOf(ucUserDisplay.getUserId());
                        PkGoPageHelper.goPagePkChallenge(getContext(), mRandomMatchConfig.getPkId(), userId);
                        // After the challenge page is requested, the REFRESH_PREPARE_FRAGMENT
                        // event is posted as sticky and this activity is finished, so the opponent
                        // list does not stay on the back stack.
                        EventBus.postEventSticky("REFRESH_PREPARE_FRAGMENT");
                        getActivity().finish();
                    }
                }
            }
        });

        mRecyclerViewAdapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager, mIntermediary);
        mRecyclerView.setAdapter(mRecyclerViewAdapter);
        // Pull-to-refresh is disabled. The layout only shows the spinner started by the header
        // button.
        mSwipeRefreshLayout.setEnabled(false);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.ele_exp_color14, R.color.ele_exp_color17);
    }

    @Override
    public void setPkUser(PkUser pkUser) {
        // A null user leaves the previous stats as they were. A null rank leaves rank and points
        // unchanged, but the win rate is still set.
        if (pkUser != null) {
            showAvatar(mIvAvatar, PkUserUtils.getIcon(pkUser.getUcUserDisplay()));
            PkUserRank pkUserRank = pkUser.getUserRank();
            if (pkUserRank != null) {
                int rankValue = pkUserRank.getRank();
                // A negative rank means the user is unranked, so a placeholder string is shown
                // instead of the number.
                if(rankValue < 0){
                    mTvRankValue.setText(R.string.ele_exp_pk_none_rank);
                }else{
                    mTvRankValue.setText(String.valueOf(rankValue));
                }
                mTvIntegral.setText(String.valueOf(pkUserRank.getPkPoint()));
            }
            mTvWinRate.setText(NumberUtil.formatPercent(pkUser.getWinRate()));
        }
    }

    @Override
    public void addHistoryList(List<PkRandomUser> pkRandomUserList) {
        // Each batch replaces the list instead of appending to it: the old opponents are cleared
        // and then the whole adapter is refreshed.
        mSwipeRefreshLayout.setRefreshing(false);
        mIntermediary.clearData();
        mIntermediary.addData(pkRandomUserList);
        mRecyclerViewAdapter.notifyDataSetChanged();
    }

    private void showAvatar(final ImageView ivAvatar, String url) {
        Glide.with(getContext())
                .load(url)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.ele_exp_core_avatar_empty)
                .into(new BitmapImageViewTarget(ivAvatar) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // Glide delivers a center-cropped bitmap, which is wrapped in a circular
                        // drawable so the avatar shows as a circle. The placeholder shows until
                        // then.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        ivAvatar.setImageDrawable(circularBitmapDrawable);
                    }
                });
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mLoadingAndTipView.showLoadingView();
        } else {
            mLoadingAndTipView.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(int msgId) {
        showErrorIndicator(getString(msgId));
    }

    @Override
    public void showErrorIndicator(String msg) {
        mSwipeRefreshLayout.setRefreshing(false);
        //列表有数据
        if (mIntermediary != null && mIntermediary.getItemCount() > 0) {
            showMessage(msg);
        } else {
            mLoadingAndTipView.showTipView(R.drawable.ele_exp_core_ic_empty_or_error,
                    msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPresenter.start();
                        }
                    });
        }
    }
}
