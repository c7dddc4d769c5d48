/*
 * Lists the user's courses so one can be picked for the Q&A screen, loading them from getMyCourses
 * in pages of PAGE_SIZE into the same moduleItemList that the adapter displays. afterCreate builds
 * the RecyclerView before bindListener, because bindListener attaches its click listener to
 * mAdapter. It then fetches the first page unless a restored list already holds courses. Scrolling
 * down to the last row calls loadMore, which works out the next page from the item count and
 * appends the result; mIsLoadMore blocks overlapping requests until a response or an error
 * arrives. Tapping a row relaunches MineQaActivity with the list, the tapped course id, the tab
 * position and the total count.
 */
package com.nd.hy.android.sdp.qa.view.qa;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.view.adapter.ModuleSelectionAdapter;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;
import com.nd.hy.android.sdp.qa.view.callback.OnItemClickListener;
import com.nd.hy.android.sdp.qa.view.data.CourseList;
import com.nd.hy.android.sdp.qa.view.data.ModuleItem;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Class Description 课程选择列表
 *
 */
public class ModuleSelectionFragment extends BaseFragment {
    public static final String TAG = "ModuleSelectionFragment";

    /**
     * Also the divisor in loadMore, so the page size sent in requests and the page index
     * arithmetic stay consistent.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Zero-based page passed to getMyCourses; reset to 0 for a first load and recomputed by
     * loadMore.
     */
    private int pageIndex;

    /**
     * Set when a load-more starts and cleared in both result callbacks, so only one load-more
     * request runs at a time.
     */
    private boolean mIsLoadMore = false;

    private TextView tvCenter;
    private ImageView ivBack;
    private RecyclerView rvModule;
    private LinearLayoutManager layoutManager;

    /**
     * Restored list shared with the adapter; fetched pages are appended to it in place. It may
     * start with the all-courses item (null target id), which allCoursesOffset accounts for.
     */
    @Restore("module_collection")
    private List<ModuleItem> moduleItemList;

    @Restore("target_id")
    private String targetId;

    @Restore("tab_position")
    private int tabPosition;

    /**
     * Overwritten by each response and, after allCoursesOffset is added, compared with the list
     * size to decide whether more pages remain.
     */
    @Restore("total_count")
    private int totalCount;

    private ModuleSelectionAdapter mAdapter;

    public ModuleSelectionFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static ModuleSelectionFragment newInstance() {
        return new ModuleSelectionFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_fragment_module_selection;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        findViews();
        initHeader();
        initRecyclerView();
        bindListener();

        remoteData(false);
    }

    private void findViews() {
        tvCenter = (TextView) getViewWithoutButterKnife(R.id.tv_center);
        ivBack = (ImageView) getViewWithoutButterKnife(R.id.iv_back);
        rvModule = (RecyclerView) getViewWithoutButterKnife(R.id.rv_module);
    }

    private void initHeader() {
        tvCenter.setText(getString(R.string.ele_qa_select_course));
    }

    private void bindListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), MineQaActivity.class);
                Bundle bundle = new Bundle();
                // 课程列表、目标课程、来源tab位置提供给MineQaActivity
                bundle.putSerializable("module_collection", (Serializable) moduleItemList);
                // position is used directly as an index into moduleItemList, the list given to the
                // adapter; tapping the all-courses row passes a null target id.
                bundle.putString("target_id", moduleItemList.get(position).getTargetId());
                bundle.putInt("tab_position", tabPosition);
                bundle.putInt("total_count", totalCount);
                intent.putExtras(bundle);
                // 直接跳转到我的答疑activity，避免多个activity的堆叠
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        rvModule.addOnScrollListener(new RecyclerView.OnScrollListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int totalItemCount = mAdapter.getItemCount();
                // dy > 0表示向下滑动
                if (dy > 0
                        && lastVisibleItem >= totalItemCount - 1
                        && !mIsLoadMore && ((totalCount + allCoursesOffset()) > moduleItemList.size())) {
                    // Example: with totalCount 45 and a list of the all-courses item plus 40
                    // courses (size 41), 45 + 1 = 46 > 41, so a page is requested; once 5 more
                    // courses arrive, the size is 46 and loading stops. The flag is set before the
                    // request so scroll events during it are ignored.
                    mIsLoadMore = true;
                    loadMore();
                }
            }
        });
    }

    private void initRecyclerView() {
        if (moduleItemList == null) {
            moduleItemList = new ArrayList<>();
        }
        // The adapter gets this same list object, so later appends in remoteData reach it.
        mAdapter = new ModuleSelectionAdapter(moduleItemList, targetId);
        rvModule.setAdapter(mAdapter);
        // Kept in a field because the scroll listener reads findLastVisibleItemPosition from it.
        layoutManager = new LinearLayoutManager(AppContextUtil.getContext());


        rvModule.setLayoutManager(layoutManager);
    }

    private void remoteData(final boolean isLoadMore) {
        // 列表中除“全部课程”外已有数据时，只在加载更多时请求
        if (moduleItemList == null || moduleItemList.size() <= 1 || isLoadMore) {
            // A first load starts again from page 0, while load-more keeps the index set by
            // loadMore. Example: a restored list of the all-courses item plus 20 courses (size 21)
            // skips the request and shows as restored; a list holding only the all-courses item
            // fetches page 0.
            if (!isLoadMore) {
                pageIndex = 0;
            }

            bindLifecycle(getDataLayer().getMyStudyService().getMyCourses(pageIndex, PAGE_SIZE))
                    .subscribe(new Action1<CourseList>() {
                                   {
                                       if (Boolean.FALSE) {
                                           System.out.println(Hack.class);
                                       }
                                   }

                                   @Override
                                   public void call(CourseList courseList) {
                                       // Each response refreshes the total, so the scroll check
                                       // compares against the latest server count.
                                       totalCount = courseList.getTotalCount();

                                       // The page is appended rather than replacing the list, so
                                       // pages build up after the all-courses item.
                                       moduleItemList.addAll(courseList.getCourseList());
                                       mAdapter.setDatas(moduleItemList);
                                       mAdapter.notifyDataSetChanged();
                                       // Cleared only after the list has grown, so the next scroll
                                       // check sees the new size.
                                       mIsLoadMore = false;
                                   }
                               }
                            , new Action1<Throwable>() {
                                {
                                    if (Boolean.FALSE) {
                                        System.out.println(Hack.class);
                                    }
                                }

                                @Override
                                public void call(Throwable throwable) {
                                    // Clearing the flag on failure lets a later scroll retry;
                                    // loadMore then computes the same page again from the
                                    // unchanged item count.
                                    mIsLoadMore = false;
                                    showMessage(throwable.getMessage());
                                }
                            });
        }
    }

    /**
     * Subtracting the offset drops the "all courses" item when present. With 21 items, (21-1)/20 = 1,
     * so page 1 is requested next.
     */
    private void loadMore() {
        pageIndex = (mAdapter.getItemCount() - allCoursesOffset()) / PAGE_SIZE;
        if (pageIndex < 0) {
            pageIndex = 0;
        }
        remoteData(true);
    }

    /**
     * 1 when the list starts with the "all courses" item (null target id), otherwise 0.
     */
    private int allCoursesOffset() {
        // Used by both loadMore's page arithmetic and the scroll check, so the all-courses row is
        // never counted as a fetched course.
        return (!moduleItemList.isEmpty() && moduleItemList.get(0).getTargetId() == null) ? 1 : 0;
    }
}
