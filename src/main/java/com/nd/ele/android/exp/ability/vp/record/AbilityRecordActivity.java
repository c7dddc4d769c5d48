/*
 * Shows the user's ability exam records: a header with a search button, an overview block with a
 * summary line and coloured feature tags, and a paged list with pull-to-refresh and load-more.
 * afterCreate builds every view before creating the presenter, because the presenter's start()
 * calls straight back into the view to show the loading indicator. Refresh and load-more gestures
 * go to the presenter. The presenter answers through the View methods, which toggle indicators and
 * replace or append the records held by the list intermediary. onDestroy unsubscribes pending
 * requests.
 */
package com.nd.ele.android.exp.ability.vp.record;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.ability.vp.base.AbilityBaseCompatActivity;
import com.nd.ele.android.exp.ability.vp.result.AbilityResultActivity;
import com.nd.ele.android.exp.ability.vp.result.AbilityResultConfig;
import com.nd.ele.android.exp.ability.vp.search.AbilitySearchActivity;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.common.widget.ExpComSkinHeader;
import com.nd.ele.android.exp.common.widget.FlowLayout;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.ele.android.exp.common.widget.SwipeRefreshLayoutPlus;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.data.model.ability.Overview;
import com.nd.ele.android.exp.data.model.ability.UserAbilityExam;

import java.util.List;

public class AbilityRecordActivity extends AbilityBaseCompatActivity implements AbilityRecordContract.View {
    /**
     * Tag backgrounds cycle through these colours by tag index modulo the table length. For
     * example, the fifth tag (i = 4) gets index 0 again, which is ele_exp_color14.
     */
    private final int[] BACKGROUND_COLOR_TABLE = new int[]{
            R.color.ele_exp_color14,
            R.color.ele_exp_color20,
            R.color.ele_exp_color16,
            R.color.ele_exp_color17
    };
    private ExpComSkinHeader mSimpleHeader;
    private View mLlOverview;
    private TextView mTvOverviewDes;
    private FlowLayout mFlFeature;
    private SwipeRefreshLayoutPlus mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private AbilityRecordListIntermediary mIntermediary;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private LoadingAndTipView mLoadingAndTipView;
    private View mViewLoadingMore;
    /**
     * Stays null until initPresenter runs. The refresh, load-more and retry listeners dereference
     * it, so they must not fire before then.
     */
    private AbilityRecordContract.Presenter mPresenter;

    public static void launch(Context context) {
        Intent intent = new Intent(context, AbilityRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        // The order matters: initPresenter's start() immediately uses mLoadingAndTipView and the
        // list views assigned here.
        initView();
        initPresenter();
    }

    private void initView() {
        mSimpleHeader = findView(R.id.sh_header);
        mLlOverview = findView(R.id.ll_overview);
        mTvOverviewDes = findView(R.id.tv_overview_des);
        mFlFeature = findView(R.id.fl_feature);
        mSwipeRefreshLayout = findView(R.id.srl_list);
        mRecyclerView = findView(R.id.rv_list);
        mLoadingAndTipView = findView(R.id.view_loading_and_tip);
        // The error title text uses colour2 and a size taken as absolute pixels from the font14
        // dimension, so it does not scale as sp.
        TextView tvTip = mLoadingAndTipView.getErrorTitleTextView();
        tvTip.setTextColor(getResources().getColor(R.color.ele_exp_color2));
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.ele_exp_font14));

        mSimpleHeader.bindBackAction(this);
        mSimpleHeader.setCenterText(R.string.ele_exp_ability_record_title);
        mSimpleHeader.bindRightView(R.drawable.ele_exp_ability_icon_search, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AbilityRecordActivity.this, AbilitySearchActivity.class);
                startActivity(intent);
            }
        });
        mSimpleHeader.getRightView().setContentDescription(getString(R.string.ele_exp_ability_search));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Tapping a row opens the result page for that record's latest session. Its latest submit
        // time goes through TimeUtils.formatLong and then Long.valueOf before being passed on.
        mIntermediary = new AbilityRecordListIntermediary(this, new AbilityRecordListIntermediary.OnItemClickListener() {
            @Override
            public void onClick(UserAbilityExam userAbilityExam) {
                // 跳转到结果页
                AbilityResultActivity.launch(AbilityRecordActivity.this, new AbilityResultConfig.Builder()
                        .setSessionId(userAbilityExam.getLatestSessionId())
                        .setUserLatestAnswerTime(Long.valueOf(TimeUtils.formatLong(userAbilityExam.getLatestSubmitTime())))
                        .build());
            }
        });
        // The header/footer adapter wraps the intermediary, so adapter positions include the
        // header and footer. The intermediary's own count covers only the loaded records.
        mAdapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager, mIntermediary);
        mRecyclerView.setAdapter(mAdapter);

        // The view is inflated without a parent, so the layout root's XML layout params are not
        // applied before the adapter adds it.
        View header = LayoutInflater.from(getBaseContext()).inflate(R.layout.ele_exp_ability_header_record_list, null);
        mAdapter.addHeader(header);

        // The footer starts INVISIBLE rather than GONE, so it keeps its space.
        // setLoadingMoreIndicator toggles it.
        mViewLoadingMore = LayoutInflater.from(getBaseContext()).inflate(R.layout.ele_exp_ability_loading_more, null);
        mViewLoadingMore.setVisibility(View.INVISIBLE);
        mAdapter.addFooter(mViewLoadingMore);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.ele_exp_color14, R.color.ele_exp_color17);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.onRefreshing();
            }
        });
        // The offset is the number of records already loaded. With 20 rows loaded, the next page
        // is requested from offset 20.
        mSwipeRefreshLayout.setOnLoadMoreListener(new SwipeRefreshLayoutPlus.OnLoadMoreListener() {
            @Override
            public void onLoadingMore() {
                mPresenter.loadMoreEvaluations(mIntermediary.getItemCount());
            }
        });
    }

    /**
     * The presenter receives both data services, this view and the shared scheduler provider.
     * start() shows the full-screen loader and fires the combined first-page and overview request.
     */
    private void initPresenter() {
        mPresenter = new AbilityRecordPresenter(
                getDataLayer().getAbilityService(),
                getDataLayer().getAbilityGatewayService(),
                this,
                SchedulerProvider.getInstance());
        // 开始请求数据
        mPresenter.start();
    }

    /**
     * Unsubscribing drops in-flight requests so their callbacks do not reach this activity's views
     * after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ability_activity_record;
    }

    /**
     * Only start() drives this full-screen loader. Refresh and load-more use their own indicators.
     */
    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mLoadingAndTipView.showLoadingView();
        } else {
            mLoadingAndTipView.dismissLoadingView();
        }
    }

    /**
     * When records are already shown, the error appears as a short message and the list stays
     * visible. Otherwise the tip view replaces the content, and tapping it retries the whole first
     * load through start(). The presenter also routes the empty-list text here.
     */
    @Override
    public void showErrorIndicator(String msg) {
        if (mIntermediary != null && mIntermediary.getItemCount() > 0) {
            showMessage(msg);
        } else {
            mLoadingAndTipView.showTipView(R.drawable.ele_exp_ability_icon_no_record, msg, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.start();
                }
            });
        }
    }

    /**
     * Resolves the resource and applies the same list-empty-or-not rule.
     */
    @Override
    public void showErrorIndicator(int msgId) {
        showErrorIndicator(getString(msgId));
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The refresh spinner follows the argument passed by the presenter.
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }

    /**
     * A null overview hides the whole block. Otherwise the summary text is filled with the total
     * and finish counts, and populateFeatureTag decides visibility. An empty display list
     * therefore still hides the block.
     */
    @Override
    public void setOverview(Overview overview) {
        if (overview != null) {
            mTvOverviewDes.setText(getString(R.string.ele_exp_ability_record_overview_des
                    , overview.getTotal()
                    , overview.getFinishCount()));
            populateFeatureTag(overview.getDisplayList());
        } else {
            mLlOverview.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the tags from scratch. Null entries are skipped, but they still advance the colour
     * index: for [a, null, b], a gets color14 and b gets color16.
     */
    private void populateFeatureTag(List<String> displayList) {
        // 先清除所有已有标签
        mFlFeature.removeAllViews();

        if (displayList != null && !displayList.isEmpty()) {
            for (int i = 0; i < displayList.size(); i++) {
                String feature = displayList.get(i);
                if (feature != null) {
                    // Each tag gets its own drawable instance, tinted with SRC mode, which paints
                    // the drawable's pixels in the chosen colour.
                    Drawable drawableTag = getResources().getDrawable(R.drawable.ele_exp_ability_bg_feature_tag);
                    drawableTag.setColorFilter(getResources().getColor(BACKGROUND_COLOR_TABLE[i % BACKGROUND_COLOR_TABLE.length]), PorterDuff.Mode.SRC);

                    TextView tagView = (TextView) LayoutInflater.from(this).inflate(R.layout.ele_exp_ability_feature_tag, null);
                    tagView.setText(feature);
                    tagView.setBackgroundDrawable(drawableTag);
                    mFlFeature.addView(tagView);

                    // The layout params are read after addView, once the parent has supplied them.
                    // The cast requires FlowLayout to hand out margin params.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tagView.getLayoutParams();
                    layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.ele_exp_ability_feature_tag_margin_left);
                    layoutParams.topMargin = 16;
                }
            }

            // The block becomes visible whenever the list is non-empty, even if every entry was
            // null and no tag was added.
            mLlOverview.setVisibility(View.VISIBLE);
        } else {
            mLlOverview.setVisibility(View.GONE);
        }
    }

    @Override
    public void setLoadingMoreIndicator(boolean active) {
        // While a page loads, pull-to-refresh is disabled so a refresh cannot run alongside it,
        // and the footer spinner row is shown.
        mSwipeRefreshLayout.setLoadingMore(active);

        mSwipeRefreshLayout.setEnabled(!active);

        mViewLoadingMore.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void addEvaluationList(List<UserAbilityExam> userAbilityExams) {
        // Appends a page to the existing records. The whole adapter is then notified, header and
        // footer included.
        mIntermediary.addData(userAbilityExams);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void reloadEvaluationList(List<UserAbilityExam> userAbilityExams) {
        // Replaces the records with the first page after the initial load or a refresh.
        mIntermediary.setData(userAbilityExams);
        mAdapter.notifyDataSetChanged();
    }
}
