/*
 * Shows one course's catalog tree as a flat RecyclerView list held in mData, where each row
 * carries a depth and expanding or collapsing a row splices its children in or out of that same
 * list. Data loads from the gateway client on onReadyResume or swipe-to-refresh, replacing the
 * list wholesale. Row taps open an exercise through StartExerciseActivity and, like expand and
 * collapse, publish a CatalogSelectChapter event naming the enclosing top-level chapter; a
 * CatalogScrollToPosition bus event scrolls to a matching chapter. Setup in afterCreate runs in a
 * fixed order.
 */
package com.nd.ele.exercise.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.exercise.adapter.CatalogAdapter;
import com.nd.ele.exercise.listener.OnExerciseItemListener;
import com.nd.ele.exercise.listener.OnItemClickListener;
import com.nd.ele.exercise.model.CourseCatalog;
import com.nd.ele.exercise.model.StartExerciseParam;
import com.nd.ele.exercise.service.impl.ServiceManager;
import com.nd.ele.exercise.view.widget.CommonStateView;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ExerciseCatalogFragment extends BaseFragment {

    private NestedScrollView mCommonStateLayout;
    private CommonStateView mCommonState;
    private RecyclerView recyclerView;
    private CatalogAdapter adapter;
    private SwipeRefreshLayout srl;

    /**
     * Shared with the adapter and edited in place; every change is followed by setData and a
     * notify call so the adapter's rows match.
     */
    private List<CourseCatalog> mData = new ArrayList<>();
    private String mCourseId;

    public ExerciseCatalogFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static ExerciseCatalogFragment newInstance(String courseId) {
        ExerciseCatalogFragment f = new ExerciseCatalogFragment();

        Bundle bundle = new Bundle();
        // Stored in arguments so the id is available again when the fragment is recreated from
        // saved state.
        bundle.putString("course_id", courseId);
        f.setArguments(bundle);

        return f;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Each step needs the previous one: views must be found before the adapter is set on them,
        // and the adapter must exist before listeners are attached.
        restoreData();
        findViews();
        initRecyclerView();
        bindListener();

        // Registered only after the views exist, since scrollToPosition reads recyclerView and
        // mData; unregistered in onDestroy.
        EventBus.registerAnnotatedReceiver(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.unregisterAnnotatedReceiver(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exercise_fragment_exercise_list;
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();

        // Each onReadyResume refetches, which also resets any expanded rows.
        autoGetData();
    }

    /**
     * 恢复参数
     */
    private void restoreData() {
        mCourseId = getArguments().getString("course_id");
    }

    /**
     * 查找视图
     */
    private void findViews() {
        recyclerView = findViewById(R.id.recyclerView);
        srl = findViewById(R.id.srl);
        mCommonState = findViewById(R.id.ele_common_state);
        mCommonStateLayout = findViewById(R.id.state_layout);
    }

    /**
     * recyclerView初始化
     */
    private void initRecyclerView() {
        adapter = new CatalogAdapter(getActivity(), mData);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        srl.setColorSchemeResources(R.color.color14);
    }

    /**
     * 绑定监听器
     */
    private void bindListener() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(View itemView, int pos) {
                startExercise(pos);
            }
        });

        adapter.setOnExerciseItemListener(new OnExerciseItemListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onLeftIconClick(int position) {
                CourseCatalog item = mData.get(position);

                // Leaf rows open the exercise directly; startExercise posts the chapter event
                // itself, so the early return avoids posting it twice.
                if (!item.isScalable()) {
                    startExercise(position);
                    return;
                } else {
                    int curDepth = item.getDepth();
                    if (item.isExpand()) {
                        // (!x) == true is just !x, so this flips the flag, here from expanded to
                        // collapsed.
                        item.setExpand(!item.isExpand() == true);

                        List<CourseCatalog> descendants = new ArrayList<>();
                        int start = position + 1;
                        // Collects every following row deeper than this one, at any level,
                        // stopping at the first row of equal or lower depth. Example: rows A(0,
                        // expanded), A1(1), A1a(2), B(0); collapsing A at 0 gathers A1 and A1a,
                        // stops at B, then removes 2 rows starting at 1.
                        for (; start < mData.size(); ++start) {
                            CourseCatalog row = mData.get(start);

                            if (row.getDepth() <= curDepth) {
                                break;
                            }

                            // Cleared so that descendants reappear collapsed when the parent is
                            // expanded again.
                            row.setExpand(false);
                            descendants.add(row);
                        }
                        mData.removeAll(descendants);
                        adapter.setData(mData);
                        adapter.notifyItemChanged(position);
                        adapter.notifyItemRangeRemoved(position + 1, descendants.size());
                    } else {
                        item.setExpand(!item.isExpand() == true);

                        // Only direct children are inserted and given depth curDepth + 1;
                        // grandchildren get their depth when their own parent expands. Example:
                        // expanding a depth-1 row at 4 with 3 children inserts them at 5 to 7 with
                        // depth 2.
                        for (CourseCatalog catalog : item.getChild()) {
                            catalog.setDepth(curDepth + 1);
                        }
                        mData.addAll(position + 1, item.getChild());

                        adapter.setData(mData);
                        adapter.notifyItemChanged(position);
                        adapter.notifyItemRangeInserted(position + 1, item.getChild().size());
                    }
                }

                // Runs whether the row was expanded or collapsed; opening posts it in startExercise.
                postSelectChapterEvent(position);
            }
        });

        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onRefresh() {
                remoteData();
            }
        });
    }

    @ReceiveEvents(name = "com.nd.ele.exercise.CatalogScrollToPosition")
    private void scrollToPosition(MapScriptable data) {
        if (data == null) {
            return;
        }

        String courseId = (String) data.get("course_id");
        // Events for other courses are ignored; a missing course_id also fails this check.
        if (!mCourseId.equals(courseId)) {
            return;
        }

        String chapterId = (String) data.get("chapter_id");
        // Only rows currently in mData are searched, so a chapter hidden under a collapsed parent
        // is not found and the list does not move.
        for (int i = 0; i < mData.size(); i++) {
            CourseCatalog node = mData.get(i);
            if (node.getId().equals(chapterId)) {
                recyclerView.scrollToPosition(i);
                break;
            }
        }
    }

    private void startExercise(int position) {
        CourseCatalog item = mData.get(position);
        // A count of zero or less shows a toast instead of launching; the chapter event is posted
        // in both cases.
        if (item.getQuestionCount() <= 0) {
            showMessage(R.string.ele_exercise_exercise_count_zero);
        } else {
            StartExerciseParam param = new StartExerciseParam.Builder()
                    .setCourseId(mCourseId).setTitle(item.getName())
                    .setTagType("catalogue")
                    .setTagValue(item.getId())
                    .build();
            StartExerciseActivity.startActivity(getActivity(), param);
        }

        postSelectChapterEvent(position);
    }

    private void postSelectChapterEvent(int position) {
        Activity activity = getActivity();
        // Skipped once the fragment is detached, as triggerEvent needs an Activity.
        if (activity != null) {
            String chapterId = findFirstChapter(position);

            MapScriptable<String, String> map = new MapScriptable<>();
            map.put("chapter_id", chapterId);
            map.put("course_id", mCourseId);

            AppFactory.instance().triggerEvent(activity, "com.nd.ele.exercise.CatalogSelectChapter", map);
        }
    }

    /**
     * Walks upward from position to the nearest depth-0 row, the top-level chapter containing it,
     * and returns null if none. Example: from A1a at 2, it checks 2 and 1, then returns A's id at
     * 0. Top-level rows keep the depth they were loaded with, since only expansion assigns depths
     * here.
     */
    private String findFirstChapter(int position) {
        String chapterId = null;

        for (int i = position; i >= 0; i--) {
            CourseCatalog courseCatalog = mData.get(i);
            if (courseCatalog.getDepth() == 0) {
                chapterId = courseCatalog.getId();
                break;
            }
        }

        return chapterId;
    }

    /**
     * 自动获取目录数据
     */
    private void autoGetData() {
        // Posting defers the check to srl's message queue, after the current resume pass; a
        // refresh already running, such as a pull the user started, is not duplicated.
        srl.post(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                if (!srl.isRefreshing()) {
                    // The spinner is turned on by hand here; a user pull shows it itself, so
                    // onRefresh only fetches.
                    startRefresh();
                    remoteData();
                }
            }
        });
    }

    /**
     * 远程获取数据
     */
    private void remoteData() {
        ServiceManager.INSTANCE.getGatewayClient()
                .getCourseCatalog(mCourseId)
                .compose(applyIoSchedulers())
                .subscribe(new Action1<CourseCatalog>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(CourseCatalog courseCatalog) {
                        onRefreshComplete();
                        // The whole list is replaced, so expanded rows and their inserted children
                        // are dropped on each load.
                        mData.clear();

                        List<CourseCatalog> catalog = courseCatalog.getChild();
                        if (catalog != null && !catalog.isEmpty()) {
                            mData.addAll(catalog);
                            mCommonStateLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            // A null or empty child list swaps the list for the empty-state view.
                            mCommonStateLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            mCommonState.showEmpty();
                        }

                        adapter.setData(mData);
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        // On failure the previous rows stay on screen and only a retry toast is
                        // shown.
                        onRefreshComplete();
                        showMessage(R.string.ele_exercise_exercise_load_fail_retry);
                    }
                });
    }

    private void startRefresh() {
        srl.setRefreshing(true);
    }

    private void onRefreshComplete() {
        srl.setRefreshing(false);
    }
}
