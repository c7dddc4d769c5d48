/*
 * Hosts the knowledge point list. It builds the RecyclerView, swipe refresh and loading views,
 * creates a WqKnowledgePresenter from the tag and the saved selection, and implements the view
 * calls that the presenter makes. A tap on a row becomes a TagParam, null for the all row, which
 * is posted on the EventBus along with an event to close the catalogue dialog. Requests are
 * cancelled in onStop, and the presenter is started again on the next onStart.
 */
package com.nd.ele.android.exp.wq.catalogue.knowledge;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.SwipeRefreshLayoutPlus;
import com.nd.ele.android.exp.core.player.widget.EmptyView;
import com.nd.ele.android.exp.data.model.wq.TagParam;
import com.nd.ele.android.exp.wq.base.BaseWqFragment;
import com.nd.ele.android.exp.wq.model.KnowledgeInfo;
import com.nd.ele.android.exp.wq.model.KnowledgeItem;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;

import java.util.List;

public class WqKnowledgeFragment extends BaseWqFragment implements WqKnowledgeContract.View {

    public static final String TAG_PARAM = "tag_param";


    public static final String SELECTED_TAG_PARAM = "selected_tag_param";

    /**
     * Filled by the Restore annotation under TAG_PARAM; its value is used by the presenter as the
     * id of the knowledge request.
     */
    @Restore(TAG_PARAM)
    private TagParam mTagParam;

    /**
     * The knowledge point chosen before, used by the presenter to pick the highlighted row; null
     * highlights the first row.
     */
    @Restore(SELECTED_TAG_PARAM)
    private TagParam mSelectedTagParam;

    private WqKnowledgeContract.Presenter mPresenter;

    /**
     * Set only after onStop, so onStart reloads only when returning from a stop and not on the
     * first start.
     */
    private boolean mStopped;

    private LoadingAndTipView mViewLoadingAndTip;

    private EmptyView mEvListEmpty;
    private SwipeRefreshLayoutPlus mSrlList;
    private RecyclerView mRvList;

    private WqKnowledgeAdapter mAdapter;

    public WqKnowledgeFragment() {
        // Required empty public constructor
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_wq_fragment_only_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Views are built before events, which use mSrlList and mAdapter. The presenter comes last
        // because start calls back into the loading view at once.
        super.afterCreate(savedInstanceState);

        initViews();
        initEvents();
        initPresenter();
    }

    private void initViews() {
        mEvListEmpty = (EmptyView) findView(R.id.ev_list_empty);
        mSrlList = (SwipeRefreshLayoutPlus) findView(R.id.srl_list);
        mSrlList.setColorSchemeResources(R.color.ele_exp_color14, R.color.ele_exp_color17);
        mRvList = (RecyclerView) findView(R.id.rv_list);
        mViewLoadingAndTip = (LoadingAndTipView) findView(R.id.view_loading_and_tip);

        mRvList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new WqKnowledgeAdapter();
        mRvList.setAdapter(mAdapter);
    }

    private void initEvents() {
        mSrlList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull calls loadKnowledge instead of start, so the full-screen loading view
                // stays hidden and only the spinner shows until the presenter clears it.
                mPresenter.loadKnowledge();
            }
        });

        mAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null here means the all row, so the posted filter is null.
                TagParam tagParam = null;
                if (v.getTag() != null){
                    // 不为空属于具体的一个知识点
                    KnowledgeInfo knowledgeInfo = (KnowledgeInfo) v.getTag();
                    tagParam = new TagParam();
                    // A specific point becomes a knowledge_points filter keyed by its id.
                    tagParam.setType("knowledge_points");
                    tagParam.setValue(knowledgeInfo.getId());
                }
                // The filter event is posted first, then the dialog is asked to close.
                EventBus.postEvent("ele_exp_wq_event_refresh_filter_catalogue", tagParam);
                EventBus.postEvent("ele_exp_wq_event_dismiss_catalogue_dialog");
            }
        });
    }

    private void initPresenter() {
        mPresenter = new WqKnowledgePresenter(getDataLayer(), this, mTagParam, mSelectedTagParam);
        mPresenter.start();
    }

    @Override
    public void showKnowledge(List<KnowledgeItem> data) {
        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();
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
    public void setRefreshing(boolean refreshing) {
        mSrlList.setRefreshing(refreshing);
    }

    @Override
    public void showErrorIndicator(String errorMsg) {
        mViewLoadingAndTip.showTipView(R.drawable.ele_exp_wq_ic_empty, errorMsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry goes through start so the loading view is shown again before the new
                // request.
                mPresenter.start();
            }
        });
    }

    @Override
    public void setEmptyViewVisible(boolean visible) {
        // Skipped when the empty view was not found in the layout.
        if (mEvListEmpty != null) {
            mEvListEmpty.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean isAddedFragment() {
        return isAdded();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mStopped && mPresenter != null) {
            mPresenter.start();
        }
        mStopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Requests are cancelled in onStop, so results that come in while stopped are dropped, and
        // the list is loaded again in onStart.
        if(mPresenter != null){
            mPresenter.unSubscribe();
            mStopped = true;
        }
    }
}
