/*
 * Shows a pull-to-refresh vertical list of exams fetched from the exam service and opens the
 * preparation screen for a tapped exam. afterCreate wires the SwipeRefreshLayout and RecyclerView
 * and then starts the first load. Each refresh calls getExamList, and updateData swaps a
 * successful result into the adapter. Each view holder keeps its bound exam as the title view's
 * tag, so a tap acts on the exam currently shown in that recycled row.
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
import com.nd.hy.android.e.exam.center.main.common.type.MeasureModuleType;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment;
import com.nd.hy.android.e.exam.center.main.view.prepare.MeasurePrepareActivity;

import java.util.List;

import rx.functions.Action1;

public class ExamListFragment extends BaseFragment {
    private SwipeRefreshLayout mContainer;
    private RecyclerView mList;
    private ListAdapter mListAdapter;

    public ExamListFragment() {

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
        // The adapter starts with a null list, which getItemCount turns into zero rows, so the
        // list stays empty until the first result arrives.
        mListAdapter = new ListAdapter(null);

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
        // The first load runs without a swipe, which is why refreshList turns the spinner on
        // itself instead of relying on the gesture.
        refreshList();
    }

    private void refreshList() {
        mContainer.setRefreshing(true);
        getDataLayer().getExamService().getExamList()
                .compose(this.<ExamList>transformSchedulers())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // The spinner stops before updateData, so a null result still ends the
                        // refresh while the previous rows stay in place.
                        mContainer.setRefreshing(false);
                        updateData((ExamList) o);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure only the throwable's message is shown; the current rows are
                        // kept and the spinner is stopped.
                        showMessage(throwable.getMessage());
                        mContainer.setRefreshing(false);
                    }
                });
    }

    private void updateData(ExamList data) {
        if (data != null) {
            // setData only replaces the list reference, and notifyDataSetChanged then rebinds
            // every visible row; there is no diffing between old and new lists.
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
            // A null list gives a null item, but getItemCount reports zero rows in that case, so
            // onBindViewHolder is not reached with a null exam.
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
                    // The tag is the exam bound by populateView; it is null only if this holder
                    // has not been bound yet.
                    ExamList.Exam examInfo = (ExamList.Exam) mTvItemName.getTag();
                    if (examInfo == null) {
                        showMessage("examInfo is null.");
                    } else {

                        // The module type is derived from the exam's type and subtype, while the
                        // preparation config carries just the exam id.
                        MeasureModuleType measureModuleType = MeasureModuleType.transferModuleType(examInfo.getType(), examInfo.getSubType());
                        PrepareConfig prepareConfig = new PrepareConfig.Builder().setExamId(examInfo.getExamId())
                                .build();
                        MeasurePrepareActivity.launch(getContext(), measureModuleType, prepareConfig);
                    }
                }
            });
        }

        public void populateView(ExamList.Exam examInfo) {
            mTvItemName.setText(examInfo.getTitle());
            // A paper location of 4 selects the first label, and any other value selects the
            // second.
            mTvPaperLocation.setText(examInfo.getPaperLocation() == 4 ? "NDR" : "ELE");
            mTvItemName.setTag(examInfo);
        }
    }
}
