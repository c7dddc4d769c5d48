/*
 * Shows a pull-to-refresh list of exercises from the exam service and starts an exercise for a
 * tapped row. A toggle label switches between a normal mode and a brush response mode. The toggle
 * stores its choice in mMeasureResponseType, and holders read that field only when tapped, so a
 * change applies to the next launch without reloading or rebinding the list. afterCreate wires the
 * views and starts the first refreshList, and a successful result replaces the adapter's list
 * through updateData.
 */
package com.nd.hy.android.e.exam.center.main.view.sample.list;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.e.exam.center.data.model.ExamList;
import com.nd.hy.android.e.exam.center.main.common.config.PrepareConfig;
import com.nd.hy.android.e.exam.center.main.common.type.MeasureResponseType;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment;
import com.nd.hy.android.e.exam.center.main.view.prepare.MeasurePrepareActivity;

import java.util.List;

import rx.functions.Action1;

public class ExerciseListFragment extends BaseFragment {
    private SwipeRefreshLayout mContainer;
    private RecyclerView mList;
    private ListAdapter mListAdapter;
    private TextView mTvModeChange;

    /**
     * A null value means normal mode, and BRUSH is the only other value assigned here. It starts
     * as null, which matches the initial label set in afterCreate.
     */
    private MeasureResponseType mMeasureResponseType;

    public ExerciseListFragment() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyeec_sample_fragment_exam_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        mContainer = findView(R.id.srl_container);
        mList = findView(R.id.rv_exam);
        mListAdapter = new ListAdapter(null);

        mTvModeChange = findView(R.id.tv_mode_change);
        mTvModeChange.setText("正常模式");
        mTvModeChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between BRUSH and null and updates the label to match, so the
                // field and the label stay in step.
                if (mMeasureResponseType == MeasureResponseType.BRUSH) {
                    mMeasureResponseType = null;
                    mTvModeChange.setText("正常模式");
                } else {
                    mMeasureResponseType = MeasureResponseType.BRUSH;
                    mTvModeChange.setText("单题模式");
                }
            }
        });

        mContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList();
            }
        });
        mContainer.setColorSchemeResources(R.color.hyeec_color14,
                R.color.hyeec_color17);

        mList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mList.setAdapter(mListAdapter);
        refreshList();
    }

    private void refreshList() {
        mContainer.setRefreshing(true);
        // Fixed arguments 0 and 200 are passed, and the list shows only what this single call
        // returns; nothing loads more rows on scroll.
        getDataLayer().getExamService().getExerciseList(0, 200)
                .compose(this.<ExamList>transformSchedulers())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Stopping the spinner first means a null result ends the refresh while
                        // the old rows are kept.
                        mContainer.setRefreshing(false);
                        updateData((ExamList) o);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error shows the throwable's message and leaves the existing rows
                        // untouched.
                        showMessage(throwable.getMessage());
                        mContainer.setRefreshing(false);
                    }
                });
    }

    private void updateData(ExamList data) {
        if (data != null) {
            // Only the reference is replaced, and notifyDataSetChanged rebinds all visible rows.
            mListAdapter.setData(data.getItems());
            mListAdapter.notifyDataSetChanged();
        }
    }

    private class ListAdapter extends RecyclerView.Adapter<ExamViewHolder> {
        private List<ExamList.Exam> mData;

        public ListAdapter(List<ExamList.Exam> data) {
            mData = data;
        }

        public void setData(List<ExamList.Exam> data) {
            mData = data;
        }

        public List<ExamList.Exam> getData() {
            return mData;
        }

        public ExamList.Exam getItem(int position) {
            // A null list yields a null item, but getItemCount is zero then, so no row is bound
            // with a null exam.
            return getData() == null ? null : getData().get(position);
        }

        @Override
        public ExamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ExamViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.hyeec_sample_list_item_exam_list, parent, false));
        }

        @Override
        public void onBindViewHolder(ExamViewHolder holder, int position) {
            holder.populateView(getItem(position));
        }

        @Override
        public int getItemCount() {
            return getData() == null ? 0 : getData().size();
        }
    }

    private class ExamViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvItemName;
        private TextView mTvPaperLocation;

        public ExamViewHolder(View itemView) {
            super(itemView);
            mTvItemName = (TextView) itemView.findViewById(R.id.tv_item);
            mTvPaperLocation = (TextView) itemView.findViewById(R.id.tv_paper_location);
            mTvItemName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag holds the exam id set in populateView. If the holder is unbound or
                    // the id is null, the tap does nothing and shows no message.
                    if (mTvItemName.getTag() != null) {
                        // mMeasureResponseType is read at tap time, so the current toggle state is
                        // used, and a null value is passed in normal mode.
                        PrepareConfig prepareConfig = new PrepareConfig.Builder().setExamId((String) mTvItemName.getTag())
                                .setMeasureResponseType(mMeasureResponseType)
                                .build();
                        MeasurePrepareActivity.launchExercise(getContext(), prepareConfig);
                    }
                }
            });
        }

        public void populateView(ExamList.Exam examInfo) {
            mTvItemName.setText(examInfo.getTitle());
            mTvPaperLocation.setText(examInfo.getPaperLocation() == 4 ? "NDR" : "ELE");
            // Only the id is stored, because the click handler casts the tag to String and builds
            // the config from it alone.
            mTvItemName.setTag(examInfo.getExamId());
        }
    }
}
