package com.nd.hy.android.elearning.mystudy.view.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nd.hy.android.elearning.mystudy.common.OnItemClickListener;
import com.nd.hy.android.elearning.mystudy.view.base.adapter.BaseTabAdapter;
import com.nd.sdp.android.learning.card.LearningCard;
import com.nd.sdp.android.learning.card.model.LearningUnit;

import java.util.List;

/**
 * The required courses: one learning card a unit, each drawn by its type's painter.
 */
public class EleRequireCourseAdapter extends BaseTabAdapter<LearningUnit> {

    public EleRequireCourseAdapter(Context context, List<LearningUnit> dataList, OnItemClickListener clickListener) {
        super(context, dataList, clickListener);
    }

    @Override
    public RecyclerView.ViewHolder getDefaultViewHolder(ViewGroup parent, int viewType) {
        return LearningCard.createViewHolder(parent, viewType);
    }

    @Override
    protected void onDefaultBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LearningCard.bindViewHolder(getItem(position), holder);
    }

    @Override
    public int getItemViewTypeDefault(int position) {
        return LearningCard.getViewTypeByUnit(getItem(position));
    }
}
