/*
 * Base for paged list screens. On first creation it wires a swipe-refresh layout, a RecyclerView
 * with a header/footer adapter and a load-more helper, then calls queryData. Pull-to-refresh and
 * every ready resume request offset 0, while reaching the bottom requests from the current item
 * count, so subclasses page by offset. Subclasses supply the data hooks and the intermediary whose
 * item count drives the empty state, the load-more offset and the bottom state; updateView holds
 * the shared handling of a result page.
 */
package com.nd.hy.android.lesson.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.mystudy.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.lesson.core.views.base.BaseCourseFragment;
import com.nd.hy.android.lesson.core.views.widget.CommonStateView;
import com.nd.hy.android.lesson.utils.RecyclerViewLoadMoreUtil;

import java.util.List;

/**
 * Describe 基础列表的fragment
 */
abstract public class BaseListFragment<T> extends BaseCourseFragment {
    /**
     * Public page size for subclasses; nothing in this class reads it.
     */
    public int limit=20;
    private SwipeRefreshLayout mSrlRefresh;
    private CommonStateView mCommonState;
    private RecyclerView mRvList;
    private RecyclerViewHeaderFooterAdapter mRecyclerViewHeaderFooterAdapter;
    private RecyclerViewLoadMoreUtil mRvLoadMoreUtil;
    private RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary mIntermediary;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Becomes true after the first non-null list and is never reset; until then a pull-to-refresh
     * also shows the loading state.
     */
    private boolean isLoadSuccess=false;//判断是否加载成功了

    @Override
    protected int getLayoutId() {
        return R.layout.e_lesson_fragment_base_list;
    }

    @Override
    protected void onFirstCreate(Bundle savedInstanceState) {
        // Views must be found before setView and initListener use them, and queryData runs last so
        // the list can take data.
        initView();
        setView();
        initListener();
        queryData();
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Each ready resume reloads the list from offset 0.
        requestRefresh();
    }

    private void initView(){
        FragmentActivity activity = getActivity();
        mSrlRefresh = (SwipeRefreshLayout) findViewCall(R.id.ele_swipe_refresh);
        mRvList = (RecyclerView) findViewCall(R.id.ele_rv_course_user_list);
        mCommonState = (CommonStateView) findViewCall(R.id.ele_common_state);
        mLinearLayoutManager = new LinearLayoutManager(activity);
        mIntermediary = getIntermediary();
        mRecyclerViewHeaderFooterAdapter = new RecyclerViewHeaderFooterAdapter(mLinearLayoutManager, mIntermediary);
        // The helper watches this RecyclerView and adapter to trigger onLoadMore and to show the
        // bottom state.
        mRvLoadMoreUtil = new RecyclerViewLoadMoreUtil(activity, mRvList, mRecyclerViewHeaderFooterAdapter);
    }

    private void initListener(){
        mSrlRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(!isLoadSuccess) {
                    showLoading();
                }
                requestRefresh();
            }
        });
        mRvLoadMoreUtil.setOnLoadMoreListener(new RecyclerViewLoadMoreUtil.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestLoadMore();
            }
        });
    }

    private void setView(){
        mRvList.setLayoutManager(mLinearLayoutManager);
        mRvList.setAdapter(mRecyclerViewHeaderFooterAdapter);
    }
    /**
     * 更新视图
     * @param list 数据集合
     * @param itemCount 数据总数
     * @param isLoadMore 是否第一次加载 加载更多
     */
    private void updateView(List<T> list,int itemCount,boolean isLoadMore){
        mSrlRefresh.setRefreshing(false);
        if (list != null) {
            isLoadSuccess=true;
            if (isLoadMore) {
                addVmList(list);
            } else {
                setVmList(list);
                if (mIntermediary.getItemCount() == 0) {
                        showEmpty();
                } else {
                       showContent();
                }
            }
            mRecyclerViewHeaderFooterAdapter.notifyDataSetChanged();
            if (mIntermediary.getItemCount() >= itemCount) {
                mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_NO_MORE_DATE);
            } else {
                mRvLoadMoreUtil.setBottomState(RecyclerViewLoadMoreUtil.BOTTOM_STATE_LOAD_IDLE);
            }
        }
    }

    private void showLoading(){
        mCommonState.showLoading();
    }

    private void showEmpty(){
        mCommonState.showEmpty();
    }

    private void showLoadFail(){
        mCommonState.showLoadFail();
    }

    private void showContent(){
        mCommonState.showContent();
    }

    private void requestRefresh(){
        requestData(0);
    }

    private void requestLoadMore(){
        // The offset is the number of items already held, so with 20 items the next request starts
        // at 20.
        requestData(mIntermediary.getItemCount());
    }

    /**
     * 数据源
     */
    abstract protected void queryData();
    abstract protected void requestData(int offset);
    abstract protected void addVmList(List<T> list);
    abstract protected void setVmList(List<T> list);
    abstract protected RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary getIntermediary();

}
