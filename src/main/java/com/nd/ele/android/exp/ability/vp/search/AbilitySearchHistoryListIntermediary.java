/*
 * Binds a list of previously searched keywords into RecyclerView rows for a header/footer-capable
 * adapter, which calls getItemCount, getViewHolder and populateViewHolder on this object. Until
 * setData is called the item count is zero and no rows are shown. Each row shows one keyword, and
 * a tap passes that keyword to the listener given at construction.
 */
package com.nd.ele.android.exp.ability.vp.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.widget.RecyclerViewHeaderFooterAdapter;

import java.util.List;

public class AbilitySearchHistoryListIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<AbilitySearchHistoryListIntermediary.ViewHolder>{

    /**
     * Held by reference, so later changes the caller makes to this list appear on the next rebind.
     */
    private List<String> mData;
    private Context mContext;
    private OnItemClickListener mOnItemClickListener;

    public AbilitySearchHistoryListIntermediary(Context context, OnItemClickListener onItemClickListener) {
        this.mContext = context;
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setData(List<String> data) {
        this.mData = data;
    }


    @Override
    public ViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ele_exp_ability_item_search_history, viewGroup, false));
    }

    @Override
    public void populateViewHolder(ViewHolder viewHolder, int position) {
        // The keyword is captured as final per bind, so the click handler reports the value bound
        // here. Each rebind of a recycled holder replaces the previous handler.
        final String item = mData.get(position);
        // A null entry is shown as empty text rather than failing.
        viewHolder.mTvKeyword.setText(item == null ? "" : item);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(item);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same single view type.
        return 0;
    }

    @Override
    public int getItemCount() {
        // Zero rows while no data has been set.
        return mData == null ? 0 : mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData == null ? null : mData.get(position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvKeyword;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvKeyword = (TextView) itemView.findViewById(R.id.tv_search_keyword);
        }
    }

    public interface OnItemClickListener {
        void onClick(String keyword);
    }
}
