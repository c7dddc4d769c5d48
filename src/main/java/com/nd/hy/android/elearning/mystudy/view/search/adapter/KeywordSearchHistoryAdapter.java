/*
 * Shows saved search keywords in a RecyclerView whose rows can be swiped open to reveal a delete
 * control. A tap on the keyword goes to the registered SimpleListView listener with the row's
 * adapter position, while a delete is announced as an EventBus event carrying that position. Each
 * created holder's SwipeLayout is recorded in mSwipeLayouts, and opening one row closes the others
 * through cleanOptionOpenState. While a row is open, taps on its keyword are ignored until it
 * closes again.
 */
package com.nd.hy.android.elearning.mystudy.view.search.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.elearning.mystudy.module.SearchKeywordHistory;
import com.nd.hy.android.elearning.mystudy.widget.SimpleListView;

import java.util.ArrayList;
import java.util.List;

public class KeywordSearchHistoryAdapter extends RecyclerView.Adapter<KeywordSearchHistoryAdapter.ViewHolder> {
    private List<SearchKeywordHistory> mKeywordHistories;
    private ViewGroup mParent;
    /**
     * Gains one entry per created ViewHolder and is never pruned. It therefore covers every swipe
     * layout this adapter has built, including recycled or off-screen ones.
     */
    private List<SwipeLayout> mSwipeLayouts = new ArrayList<>();
    private SimpleListView.OnItemClickListener mOnItemClickListener;

    public KeywordSearchHistoryAdapter(List<SearchKeywordHistory> keywordHistories) {
        this.mKeywordHistories = keywordHistories;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mParent = parent;
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_mystudy_item_search_keyword, parent, false);
        return new ViewHolder(convertView);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View vParent;
        SwipeLayout slOption;
        LinearLayout llDelete;

        RelativeLayout rlKeyword;
        TextView tvKeyword;

        public ViewHolder(View itemView) {
            super(itemView);
            vParent = itemView;
            slOption = (SwipeLayout) itemView.findViewById(R.id.sl_option_layout);
            llDelete = (LinearLayout) itemView.findViewById(R.id.ll_delete);
            // PullOut mode makes the delete area slide in alongside the row content as it is
            // dragged.
            slOption.setShowMode(SwipeLayout.ShowMode.PullOut);
            llDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // Posts the adapter position of the row as the position to
                        // delete.
                        EventBus.postEvent("event_del_item_keyword", getAdapterPosition());
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });

            rlKeyword = (RelativeLayout) itemView.findViewById(R.id.rl_keyword);
            tvKeyword = (TextView) itemView.findViewById(R.id.tv_keyword);
            rlKeyword.setOnClickListener(this);
            slOption.addSwipeListener(new SwipeLayout.SwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout layout) {
                }

                @Override
                public void onOpen(SwipeLayout layout) {
                    // When a row finishes opening, its keyword click listener is removed so that a
                    // tap on the open row cannot count as a selection. onClose sets this holder
                    // back as the listener.
                    cleanOptionOpenState(layout);
                    rlKeyword.setOnClickListener(null);
                }

                @Override
                public void onStartClose(SwipeLayout layout) {

                }

                @Override
                public void onClose(SwipeLayout layout) {
                    rlKeyword.setOnClickListener(ViewHolder.this);
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {

                }
            });
            mSwipeLayouts.add(slOption);
        }

        @Override
        public void onClick(View v) {
            try{
                if (mOnItemClickListener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row has
                    // no bound position, and that value is passed on unchanged.
                    mOnItemClickListener.onItemClick(v, getAdapterPosition());
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the keyword text is bound. The swipe state is not reset here, so a recycled row
        // keeps whatever open or closed state its SwipeLayout had.
        SearchKeywordHistory keywordHistory = mKeywordHistories.get(position);
        holder.tvKeyword.setText(keywordHistory.getKeyword());
    }

    @Override
    public int getItemCount() {
        return null == mKeywordHistories ? 0 : mKeywordHistories.size();
    }

    /**
     * Replaces the list by reference, without copying and without notifying. The caller must
     * trigger the refresh.
     */
    public void setData(List<SearchKeywordHistory> keywordHistories) {
        this.mKeywordHistories = keywordHistories;
    }

    public void setOnItemClickListener(SimpleListView.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    //打开一项时，关闭其他所有项打开的menu。
    private void cleanOptionOpenState(SwipeLayout current) {
        try {
            for (SwipeLayout swipeLayout : mSwipeLayouts) {
                if (current != swipeLayout) {
                    swipeLayout.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
