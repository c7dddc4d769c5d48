/*
 * Feeds a list of LearningUnit items to a RecyclerView through the header/footer adapter's
 * intermediary interface. A unit whose id equals "ITEM_IS_EMPTY" is a placeholder row. It gets the
 * inflated empty layout pushed down by a 120dp top margin. Every other unit gets its view type,
 * view holder and binding from LearningCard. getItemViewType and populateViewHolder apply the same
 * id test, so the holder built for a position always matches the cast made when it is bound.
 */
package com.nd.hy.android.e.exam.center.main.view.list.center;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.e.exam.center.main.utils.DimensUtils;
import com.nd.hy.android.e.exam.center.main.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.sdp.android.learning.card.LearningCard;
import com.nd.sdp.android.learning.card.model.LearningUnit;

import java.util.ArrayList;
import java.util.List;

public class ExamCenterListIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary {

    /**
     * Starts empty so the count is zero before setDataList runs.
     */
    private List<LearningUnit> mDataList = new ArrayList<>();
    /**
     * View type of the placeholder row only; every other type number comes from LearningCard.
     */
    private static final int EMPTY = 1;
    private Context mContext;

    public ExamCenterListIntermediary(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list are read on the
     * next count or bind.
     */
    public void setDataList(List<LearningUnit> it) {
        mDataList = it;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parentView, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case EMPTY: {
                // attachToRoot is false because RecyclerView attaches the row itself.
                View root = LayoutInflater.from(parentView.getContext()).inflate(R.layout.hyeec_include_empty_view, parentView, false);
                viewHolder = new ViewHolderOfEmptyView(root);
                break;
            }
            default: {
                viewHolder = LearningCard.createViewHolder(parentView, viewType);
                break;
            }
        }
        return viewHolder;
    }

    @Override
    public void populateViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Same id test as getItemViewType, so a placeholder position always got a
        // ViewHolderOfEmptyView and the cast holds.
        if ("ITEM_IS_EMPTY".equals(mDataList.get(position).getUnitId())) {
            ViewHolderOfEmptyView emptyView = (ViewHolderOfEmptyView) viewHolder;
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) emptyView.llEmptyViewContainer.getLayoutParams();
            mlp.topMargin = DimensUtils.dip2px(mContext, 120f);
            emptyView.llEmptyViewContainer.setLayoutParams(mlp);
        } else {
            LearningCard.bindViewHolder(getItem(position), viewHolder);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a unit with id "ITEM_IS_EMPTY" yields 1; any other unit yields whatever
        // LearningCard picks for it.
        return ("ITEM_IS_EMPTY".equals(mDataList.get(position).getUnitId())) ? EMPTY : LearningCard.getViewTypeByUnit(getItem(position));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public LearningUnit getItem(int position) {
        return mDataList.get(position);
    }

    /**
     * Holder for the placeholder row; keeps the container whose top margin populateViewHolder
     * sets.
     */
    public static class ViewHolderOfEmptyView extends RecyclerView.ViewHolder {
        public LinearLayout llEmptyViewContainer;

        public ViewHolderOfEmptyView(final View itemView) {
            super(itemView);
            llEmptyViewContainer = (LinearLayout) itemView.findViewById(R.id.ll_empty_view_container);
        }
    }

}
