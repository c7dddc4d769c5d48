/*
 * Shows paged flower rebate records in a three-column staggered grid. Pull-to-refresh reloads from
 * offset zero, and reaching the last item fetches the next page of 100 starting at the running
 * offset. Both loads query FlowerService with a level type taken from the "flower_level" argument
 * and hand successful results to the adapter, which also answers the count and post-data getters.
 * When the department feature is on, each page's user ids go to a presenter, and its answer comes
 * back through showOrgNames. The loading and loadingMore flags keep at most one request of each
 * kind in flight.
 */
package com.nd.android.flower.fragment;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.backpacksystem.sdk.bean.SendFlowerData;
import com.nd.android.backpacksystem.sdk.bean.SendFlowerPostData;
import com.nd.android.flower.FlowerComponent;
import com.nd.android.flower.activity.FlowerRebateTipActivity;
import com.nd.android.flower.activity.presenter.OrgNamePresenter;
import com.nd.android.flower.activity.view.OrgNameView;
import com.nd.android.flower.adapter.FlowerRebateAdapter;
import com.nd.android.flower.service.FlowerService;
import com.nd.android.flower.sendutil.ToastUtils2;
import com.nd.android.flower.widget.FlowerRebateRecyclerView;
import com.nd.app.factory.tbdx.R;

import java.util.List;
import java.util.Map;

public class FlowerRebateFragment extends Fragment implements OrgNameView {

    private FlowerRebateRecyclerView recyclerView;
    private FlowerRebateAdapter adapter;
    private TextView emptyView;

    private SwipeRefreshLayout refreshLayout;

    /**
     * Number of records received since the last first-page load; the next page is requested
     * starting at this index.
     */
    private int offset;
    /**
     * Set while a first-page request is pending, so that a second refresh is refused instead of
     * sent.
     */
    private boolean loading;
    /**
     * Set while a next-page request is pending, so that repeated last-item events send only one
     * request.
     */
    private boolean loadingMore;

    /**
     * Null unless department display was enabled at creation, so every use checks for null.
     */
    private OrgNamePresenter presenter;

    /**
     * "show_tip" controls the adapter's tip setting, and "flower_level" is mapped to a level type
     * by getLevelType on every request.
     */
    public static FlowerRebateFragment newInstance(int pFlowerLevel, boolean pShowTip) {
        FlowerRebateFragment fragment = new FlowerRebateFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_tip", pShowTip);
        bundle.putInt("flower_level", pFlowerLevel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists only when department names are shown, and onDestroy releases it.
        if (FlowerComponent.showTaskDepartment()) {
            presenter = new OrgNamePresenter();
            presenter.setView(this);
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.flower_rebate_fragment, container, false);
        emptyView = (TextView) view.findViewById(R.id.tv_empty_list);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_rebate);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }
        });
        recyclerView = (FlowerRebateRecyclerView) view.findViewById(R.id.rve_flower_rebate);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(layoutManager);
        // The footer is shown first; 100 ms later the list scrolls to the new last position (item
        // count minus one) and the next page is requested.
        recyclerView.setOnLastItemVisibleListener(new FlowerRebateRecyclerView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                adapter.showFooter();
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                        loadNextPage();
                    }
                }, 100);
            }
        });
        SpaceItemDecoration spacesItemDecoration = new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen.flower_rebate_item_divider_height));
        recyclerView.addItemDecoration(spacesItemDecoration);
        adapter = new FlowerRebateAdapter(getContext(), null);
        // The tip setting is applied only when the key was given; otherwise the adapter keeps its
        // own default.
        if (getArguments().containsKey("show_tip")) {
            adapter.setShowTip(getArguments().getBoolean("show_tip", false));
        }
        adapter.setOnHeadClickListener(new FlowerRebateAdapter.OnHeadClickListener() {
            @Override
            public void onHeadClick(String pUserId) {
                FlowerComponent.goAvatarPage(getContext(), Long.parseLong(pUserId));
            }
        });
        adapter.setOnTipClickListener(new FlowerRebateAdapter.OnTipClickListener() {
            @Override
            public void onTipClick() {
                openTipPage();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setHeaderAmount(1);
        recyclerView.setFooterAmount(1);

        // The first load starts as soon as the view is built, with the refresh spinner showing.
        refresh();

        return view;
    }

    private void openTipPage() {
        Intent intent = new Intent(getActivity(), FlowerRebateTipActivity.class);
        startActivity(intent);
    }

    /**
     * 获取奖品种类类型:
     * 0->单朵奖
     * 1->空级奖
     * 2->非空级奖
     *
     * @return 奖品类型
     */
    public int getLevelType() {
        int type;
        // A missing key reads as 0 and gives type 0. Level 1 gives type 1, and any other value,
        // such as 5 or -3, gives type 2.
        int level = getArguments().getInt("flower_level");
        if (level == 0) {
            type = 0;
        } else {
            if (1 == level) {
                type = 1;
            } else {
                type = 2;
            }
        }
        return type;
    }

    public void refresh() {
        setRefreshing(true);
        loadFirstPage();
    }

    private void loadFirstPage() {
        // A request is already pending, so only the spinner is cleared; that request's callback
        // will still deliver the data.
        if (loading) {
            setRefreshing(false);
            return;
        }
        loading = true;
        FlowerService.queryRebateFlowerData(0, 100, getLevelType(), new FlowerService.FlowerDataCallback() {
            @Override
            public void onSuccess(List<SendFlowerData> pResult) {
                // Results arriving after the fragment has left its activity are dropped without
                // touching views.
                if (getActivity() != null) {
                    setRefreshing(false);
                    loading = false;
                    // The offset restarts from the fresh page, so a page of 100 records makes the
                    // next-page request start at 100.
                    offset = 0;
                    if (pResult != null && !pResult.isEmpty()) {
                        offset += pResult.size();
                        adapter.refreshData(pResult);
                        showList();
                        recyclerView.scrollToPosition(0);
                        if (presenter != null) {
                            // true marks these ids as coming from a first-page load, and the flag
                            // is passed back into showOrgNames.
                            presenter.loadOrgNames(adapter.extractUids(pResult), true);
                        }
                    } else {
                        // A null or empty page switches to the empty view, and showEmptyState also
                        // clears the adapter.
                        showEmptyState();
                    }
                }
            }

            @Override
            public void onError(Throwable pE) {
                if (getActivity() != null) {
                    setRefreshing(false);
                    loading = false;
                    ToastUtils2.showToastById(getContext(), R.string.flower_load_list_error);
                }
            }
        });
    }

    private void loadNextPage() {
        if (loadingMore) {
            return;
        }
        loadingMore = true;
        FlowerService.queryRebateFlowerData(offset, 100, getLevelType(), new FlowerService.FlowerDataCallback() {
            @Override
            public void onSuccess(List<SendFlowerData> pResult) {
                if (getActivity() != null) {
                    // The footer added on the last-item event is removed on every outcome, whether
                    // success, empty or error.
                    adapter.hideFooter();
                    loadingMore = false;
                    if (pResult != null && !pResult.isEmpty()) {
                        // Example: an offset of 100 plus a page of 37 records gives 137.
                        offset += pResult.size();
                        adapter.appendData(pResult);
                        if (presenter != null) {
                            presenter.loadOrgNames(adapter.extractUids(pResult), false);
                        }
                    } else {
                        // An empty page leaves the offset unchanged, so the next scroll to the end
                        // asks for the same offset again.
                        ToastUtils2.showToastById(getContext(), R.string.flower_rebate_load_all_data);
                    }
                }
            }

            @Override
            public void onError(Throwable pE) {
                if (getActivity() != null) {
                    adapter.hideFooter();
                    loadingMore = false;
                    ToastUtils2.showToastById(getContext(), R.string.flower_load_list_error);
                }
            }
        });
    }

    /**
     * Guards calls made before onCreateView has created the layout.
     */
    private void setRefreshing(boolean pRefresh) {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(pRefresh);
        }
    }

    public void showEmptyState() {
        if (adapter != null) {
            // The cast selects the List overload of refreshData for the null argument.
            adapter.refreshData((List<SendFlowerData>) null);
        }
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    private void showList() {
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * 获取飘屏数据总条数
     *
     * @return 飘屏数据
     */
    public int getDataCount() {
        return adapter != null ? adapter.getDataCount() : 0;
    }

    /**
     * 获取奖励花朵额外数量
     *
     * @return 奖励额外花朵数量
     */
    public int getExtraCount() {
        // Returns 0 before the adapter exists.
        return adapter != null ? adapter.getRebateFlowerAmount() : 0;
    }

    /**
     * 获取奖励花朵飘屏数据
     *
     * @param pRebateFlowerAmount 原计划赠送花朵数量
     * @return 奖励花朵飘屏数据
     */
    public List<SendFlowerPostData> getRebatePostData(int pRebateFlowerAmount) {
        // Returns null before the adapter exists, so callers must handle null.
        return adapter != null ? adapter.buildPostDataList(pRebateFlowerAmount) : null;
    }

    @Override
    public void showOrgNames(Map<Long, String> deptNames, boolean isPull) {
        adapter.addOrgNames(deptNames, isPull);
        adapter.refreshOrgNames(recyclerView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }

    /**
     * Gives each grid cell a left and top gap of space pixels, and paints a board-colored
     * rectangle behind each child, inset by that same gap.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private final int space;
        private StaggeredGridLayoutManager.LayoutParams layoutParams;

        private final Paint dividerPaint;

        SpaceItemDecoration(int pSpace) {
            space = pSpace;
            dividerPaint = new Paint();
            dividerPaint.setColor(ContextCompat.getColor(getContext(), R.color.flower_rebate_activity_board_color));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Adapter position 0 gets the list's top margin instead of the normal gap.
            int position = parent.getChildAdapterPosition(view);
            outRect.left = space;
            outRect.top = space;

            if (position == 0) {
                outRect.top = getContext().getResources().getDimensionPixelSize(R.dimen.flower_rebate_list_margin_top);
            } else {
                layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                // Cells in the first span have their right offset set to 0.
                if (layoutParams.getSpanIndex() == 0) {
                    outRect.right = 0;
                }
            }
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            int childCount = parent.getChildCount();
            // The loop stops one short of the child count, so the last attached child gets no
            // rectangle; for example, 7 children give 6 rectangles.
            for (int i = 0; i < childCount - 1; i++) {
                View view = parent.getChildAt(i);
                // Left and top are moved in by space, so the painted area matches the cell and not
                // the gap above or beside it.
                int left = view.getLeft() + space;
                int right = view.getRight();
                int top = view.getTop() + space;
                int bottom = view.getBottom();
                canvas.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }
}
