/*
 * Holds the list of level-game rows and binds them to item views for
 * RecyclerViewHeaderFooterAdapter, which asks it for counts, items and view holders. The fragment
 * changes the rows through clearData and addData and then notifies the adapter. Each row shows a
 * cover image loaded by Glide with a placeholder, the name, the description, and a users/levels
 * summary. A tap on the row is forwarded to OnItemClick.
 */
package com.nd.ele.android.barrier.main.vp.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.barrier.data.model.CommonLevelGame;
import com.nd.ele.android.barrier.data.model.LevelGame;
import com.nd.hy.android.elearning.mystudy.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

class BarrierListIntermediary implements
        RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<BarrierListIntermediary.SimpleViewHolder> {

    public interface OnItemClick {

        void onClick(CommonLevelGame levelGame);
    }

    private Context mContext;
    /**
     * Starts as an empty list. getItemCount and getItem treat a null list as empty.
     */
    private List<CommonLevelGame> mData = new ArrayList<>();
    private OnItemClick mOnItemClick;

    BarrierListIntermediary(Context context, OnItemClick onItemClick) {
        mContext = context;
        mOnItemClick = onItemClick;
    }

    /**
     * Stores the caller's list itself, so later clearData and addData calls change that same list.
     */
    void setData(List<CommonLevelGame> data) {
        mData = data;
    }

    List<CommonLevelGame> getData() {
        return mData;
    }

    void clearData() {
        mData.clear();
    }

    /**
     * List.addAll throws on a null argument; the fragment checks for null before calling this.
     */
    void addData(List<CommonLevelGame> data) {
        mData.addAll(data);
    }

    @Override
    public SimpleViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new SimpleViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ele_bar_main_recycle_item_barrier, parent, false));
    }

    @Override
    public void populateViewHolder(SimpleViewHolder holder, int position) {
        final CommonLevelGame commonLevelGame = getItem(position);
        // Entries that are null, or whose inner LevelGame is null, are skipped without binding.
        if (commonLevelGame != null) {
            final LevelGame levelGame = commonLevelGame.getLevelGame();
            if (levelGame != null) {
                Glide.with(mContext)
                        .load(levelGame.getCoverUrl())
                        .placeholder(R.drawable.ele_bar_main_barrier_cover_default)
                        .into(holder.mIvCover);
                holder.mTvTitle.setText(levelGame.getName());
                holder.mTvDescribe.setText(levelGame.getDescription());

                // With 12 users and 5 levels the text becomes "12" plus the people unit, a slash,
                // then "5" plus the level unit.
                String joinPeople = levelGame.getUserCount() + mContext.getString(R.string.ele_bar_main_people);
                String barrierNum = levelGame.getLevelCount() + mContext.getString(R.string.ele_bar_main_barrier_unit);
                String joinPeopleAndBarrierNum = joinPeople + "/" + barrierNum;
                holder.mTvJoinPeopleAndBarrierNum.setText(joinPeopleAndBarrierNum);

                // The listener is set again on every bind and captures this position's entry, so a
                // recycled holder reports the row it currently shows.
                holder.mRlItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClick != null) {
                            mOnItemClick.onClick(commonLevelGame);
                        }
                    }
                });
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so a single view type is enough.
        return 0;
    }

    @Override
    public int getItemCount() {
        return getData() == null ? 0 : getData().size();
    }

    @Override
    public CommonLevelGame getItem(int position) {
        // A position outside the list throws, as List.get does.
        return getData() == null ? null : getData().get(position);
    }

    class SimpleViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout mRlItem;
        private ImageView mIvCover;
        private TextView mTvTitle;
        private TextView mTvDescribe;
        private TextView mTvJoinPeopleAndBarrierNum;

        SimpleViewHolder(View itemView) {
            super(itemView);
            mRlItem = (RelativeLayout) itemView.findViewById(R.id.rl_item);
            mIvCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvDescribe = (TextView) itemView.findViewById(R.id.tv_describe);
            mTvJoinPeopleAndBarrierNum = (TextView) itemView.findViewById(R.id.tv_join_people_and_barrier_num);
        }
    }
}
