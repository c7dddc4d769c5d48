/*
 * Lists saved search keywords, one swipeable row each, where swiping a row reveals a delete
 * control. Tapping the keyword reports the row's adapter position to the listener given to
 * setOnItemClickListener. Tapping delete posts event_del_item_keyword on EventBus with that
 * position, and the adapter itself removes nothing. Every holder registers its SwipeLayout in a
 * shared list, so opening one row closes the others. While a row is open its keyword tap is
 * switched off, and it is switched back on when the row closes.
 */
package com.nd.hy.ele.android.search.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.nd.android.commons.bus.EventBus;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.ele.android.search.module.SearchKeywordHistory;
import com.nd.hy.ele.android.search.view.widget.SimpleListView;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class KeywordSearchHistoryAdapter extends RecyclerView.Adapter<KeywordSearchHistoryAdapter.ViewHolder> {

    private List<SearchKeywordHistory> mKeywordHistories;
    private ViewGroup mParent;
    /**
     * Holds one entry per holder created, not per keyword. Entries are never removed, and recycled
     * holders keep theirs.
     */
    private List<SwipeLayout> mSwipeLayouts = new ArrayList<>();

    public KeywordSearchHistoryAdapter(List<SearchKeywordHistory> keywordHistories) {

        this.mKeywordHistories = keywordHistories;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public KeywordSearchHistoryAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mParent = parent;
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_search_item_search_keyword, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Only the keyword text is rebound here; a recycled row's swipe state is not reset.
        SearchKeywordHistory keywordHistory = mKeywordHistories.get(position);
        holder.tvKeyword.setText(keywordHistory.getKeyword());

    }

    @Override
    public int getItemCount() {
        return mKeywordHistories == null ? 0 : mKeywordHistories.size();
    }


    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show through once
     * the adapter is notified. Nothing is notified here.
     */
    public void setData(List<SearchKeywordHistory> list) {
        this.mKeywordHistories = list;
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
            // PullOut slides the delete control in alongside the row surface as the row is swiped.
            slOption.setShowMode(SwipeLayout.ShowMode.PullOut);
            llDelete.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION, which is -1, while the
                    // holder is not tied to an item, and that value would be posted as it is.
                    try {
                        // Posts the adapter position of the row, the history entry's index.
                        EventBus.postEvent("event_del_item_keyword", getAdapterPosition());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            rlKeyword = (RelativeLayout) itemView.findViewById(R.id.rl_keyword);
            tvKeyword = (TextView) itemView.findViewById(R.id.tv_keyword);
            rlKeyword.setOnClickListener(this);
            //左滑出删除
            //为了防止当其中一个子菜单打开时候能够做到其他的关闭，采取listener的方式

            slOption.addSwipeListener(new SwipeLayout.SwipeListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onStartOpen(SwipeLayout layout) {
                }

                @Override
                public void onOpen(SwipeLayout layout) {

                    // Closing the others first keeps at most one delete control open. Clearing the
                    // keyword listener then stops a tap on the open row from reaching the item
                    // listener.
                    cleanOptionOpenState(layout);

                    rlKeyword.setOnClickListener(null);
                }

                @Override
                public void onStartClose(SwipeLayout layout) {
                }

                @Override
                public void onClose(SwipeLayout layout) {
                    // Puts the holder back as the click listener once the row is fully closed.
                    rlKeyword.setOnClickListener(ViewHolder.this);
                }

                @Override
                public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                }

                @Override
                public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
                }
            });
            // Registering the layout here is what lets cleanOptionOpenState close it when another
            // row opens.
            mSwipeLayouts.add(slOption);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            try {
                if (mOnItemClickListener != null) {
                    // The position is read at tap time, so it stays correct after rows above are
                    // inserted or removed. It is -1 when the holder is detached from its item.
                    mOnItemClickListener.onItemClick(v, getAdapterPosition());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private SimpleListView.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(SimpleListView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    ///关闭其他SwipeLayout打开的菜单
    private void cleanOptionOpenState(SwipeLayout layout) {
        try {
            // The comparison is by reference, so only the layout that just opened stays open. An
            // exception from any close is printed and ends the loop, leaving the remaining layouts
            // untouched.
            for (SwipeLayout swipeLayout : mSwipeLayouts) {
                if (layout != swipeLayout) {
                    swipeLayout.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
