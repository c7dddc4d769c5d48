/*
 * Lists a course's knowledge points and lets the user start an exercise for one. The course id
 * comes from the fragment arguments. Data is fetched again on each ready-resume and on
 * pull-to-refresh. `mData` is shared with the adapter: each fetch replaces its contents in place
 * and switches between the list and an empty-state view. Tapping a row opens the start screen
 * tagged with that knowledge point, unless it has no questions.
 */
package com.nd.ele.exercise.view;

import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.exercise.adapter.KnowledgeAdapter;
import com.nd.ele.exercise.listener.OnItemClickListener;
import com.nd.ele.exercise.model.CourseKonwledge;
import com.nd.ele.exercise.model.StartExerciseParam;
import com.nd.ele.exercise.service.impl.ServiceManager;
import com.nd.ele.exercise.view.widget.CommonStateView;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class ExerciseKnowledgeFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private KnowledgeAdapter adapter;
    private SwipeRefreshLayout srl;

    private CommonStateView mCommonState;
    private NestedScrollView mCommonStateLayout;

    /**
     * The same list instance is given to the adapter and passed again via `setData`, so it is
     * always cleared and refilled, never replaced.
     */
    private List<CourseKonwledge> mData = new ArrayList<CourseKonwledge>();

    private String courseId;

    /**
     * The course id travels in the arguments bundle, which Android keeps when the fragment is
     * recreated.
     */
    public static ExerciseKnowledgeFragment newInstance(String courseId) {
        ExerciseKnowledgeFragment fragment = new ExerciseKnowledgeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("course_id", courseId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        restoreData();
        findViews();
        initRecyclerView();
        bindListener();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exercise_fragment_exercise_list;
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        autoGetData();
    }

    private void restoreData() {
        courseId = getArguments().getString("course_id");
    }

    private void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        srl = (SwipeRefreshLayout) findViewById(R.id.srl);
        mCommonState = (CommonStateView) findViewById(R.id.ele_common_state);
        mCommonStateLayout = (NestedScrollView) findViewById(R.id.state_layout);
    }

    private void initRecyclerView() {
        adapter = new KnowledgeAdapter(getActivity(), mData);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        srl.setColorSchemeResources(R.color.color14);
    }

    private void bindListener() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                startExercise(position);
            }
        });
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                remoteData();
            }
        });
    }

    private void startExercise(int position) {
        CourseKonwledge konwledge = mData.get(position);
        // A point with zero or fewer questions only shows a message.
        if (konwledge.getQuestionCount() <= 0) {
            showMessage(R.string.ele_exercise_exercise_count_zero);
        } else {
            // Identifies the exercise by tag type `knowledge_points` with the point's id as the
            // tag value.
            StartExerciseActivity.startActivity(getActivity(), new StartExerciseParam.Builder()
                    .setCourseId(courseId)
                    .setTitle(konwledge.getTitle())
                    .setTagType("knowledge_points")
                    .setTagValue(konwledge.getId())
                    .build());
        }
    }

    private void autoGetData() {
        // Posted so that it runs on the refresh layout's message queue. The `isRefreshing` check
        // skips a second fetch while one started by a pull-to-refresh is still showing.
        srl.post(new Runnable() {
            @Override
            public void run() {
                if (!srl.isRefreshing()) {
                    startRefresh();
                    remoteData();
                }
            }
        });
    }


    private void remoteData() {
        ServiceManager.INSTANCE.getGatewayClient()
                .getCourseKnowledge(courseId)
                .compose(this.<List<CourseKonwledge>>applyIoSchedulers())
                .subscribe(new Action1<List<CourseKonwledge>>() {
                    @Override
                    public void call(List<CourseKonwledge> courseKonwledges) {
                        // Stops the spinner before anything else, so it clears whatever the
                        // result.
                        onRefreshComplete();
                        // Cleared before the check, so a null or empty response also empties the
                        // list shown.
                        mData.clear();
                        if (courseKonwledges == null || courseKonwledges.isEmpty()) {
                            mCommonStateLayout.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            mCommonState.showEmpty();
                        } else {
                            mData.addAll(courseKonwledges);
                            mCommonStateLayout.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        adapter.setData(mData);
                        adapter.notifyDataSetChanged();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure only the spinner stops; the list keeps its previous contents.
                        onRefreshComplete();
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
