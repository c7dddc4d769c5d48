package com.nd.hy.android.e.exam.center.main.view.list.my;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nd.hy.android.e.exam.center.data.model.MyExamList;
import com.nd.hy.android.e.exam.center.main.helper.ExamCenterGoPageHelper;
import com.nd.hy.android.e.exam.center.main.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.sdp.android.learning.card.LearningCard;
import com.nd.sdp.android.learning.card.model.LearningUnit;
import com.nd.sdp.android.learning.card.model.extra.ExamUnitExtra;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of my exams: each exam a learning card (the exam painter, as the exam center's list
 * shows it) that opens its prepare page.
 */
public class MyExamListIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary {

    private final Context mContext;
    private final List<LearningUnit> mUnits = new ArrayList<>();

    public MyExamListIntermediary(Context context) {
        mContext = context;
    }

    public void setDataList(List<MyExamList.UserExam> userExams) {
        mUnits.clear();
        for (MyExamList.UserExam userExam : userExams) {
            ExamUnitExtra.ExtraData extraData = new ExamUnitExtra.ExtraData();
            extraData.setBeginTime(userExam.getBeginTime());
            extraData.setEndTime(userExam.getEndTime());
            mUnits.add(new LearningUnit.Builder<ExamUnitExtra>().setTitle(userExam.getName())
                    .setUnitId(userExam.getExamId())
                    .setUnitType("exam_painter")
                    .setExtraData(new ExamUnitExtra(extraData))
                    .addCmd(ExamCenterGoPageHelper.getExamPreparePage(userExam.getExamId(), null))
                    .createLearningUnit());
        }
    }

    @Override
    public int getItemCount() {
        return mUnits.size();
    }

    @Override
    public LearningUnit getItem(int position) {
        return mUnits.get(position);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return LearningCard.createViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        return LearningCard.getViewTypeByUnit(getItem(position));
    }

    @Override
    public void populateViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LearningCard.bindViewHolder(getItem(position), viewHolder);
    }
}
