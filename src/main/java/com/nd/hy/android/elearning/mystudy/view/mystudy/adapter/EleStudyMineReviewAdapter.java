/*
 * Backs a RecyclerView of learning units, with an optional footer row for paging. LearningCard
 * creates and binds each unit row, using a view type it derives from the unit. The footer is added
 * only after setCanPage(true), and its look follows mBottomState. setBottomState changes that
 * state and redraws the last row, and a tap on the footer calls the listener's
 * onBottomLoadMoreClick. setData only swaps the list reference and sends no change notification,
 * so the caller has to trigger the redraw.
 */
package com.nd.hy.android.elearning.mystudy.view.mystudy.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleStudyMineOnClickListener;
import com.nd.sdp.android.learning.card.LearningCard;
import com.nd.sdp.android.learning.card.model.LearningUnit;

import java.util.List;

public class EleStudyMineReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type id for the footer slot, returned by getItemViewType and matched in both
     * onCreateViewHolder and onBindViewHolder.
     */
    final int VIEW_TYPE_LOAD_MORE = 2;
    private List<LearningUnit> dataList;
    private EleStudyMineOnClickListener click;
    // 0 loading, 1 failed, 2 no more data, 3 hidden
    private int mBottomState = 3;
    private Context mContext;
    /**
     * Paging is off by default, so the adapter shows no footer until setCanPage(true) is called.
     */
    private boolean isCanPage = false;

    /**
     * Changes the row count without notifying the adapter.
     */
    public void setCanPage(boolean canPage) {
        isCanPage = canPage;
    }
    public void setData(List<LearningUnit> data){
        this.dataList=data;
    }
    /**
     * Redraws only on a real change, and only the last position; with paging on and 5 units the
     * count is 6, so position 5, the footer, is refreshed.
     */
    public void setBottomState(int state) {
        if (mBottomState != state) {
            mBottomState = state;
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /**
     * 点击底部上拉加载更多后的，显示的内容
     */
    public int getLoadState() {
        // Stays 3 (hidden) until setBottomState is first called.
        return mBottomState;
    }

    public EleStudyMineReviewAdapter(Context context, List<LearningUnit> list, EleStudyMineOnClickListener eleStudyMineOnClickListener) {
        mContext=context;
        this.dataList = list;
        this.click = eleStudyMineOnClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Only type 2 builds the footer; every other type is passed to LearningCard, which
        // interprets its own ids.
        switch (viewType) {
            case VIEW_TYPE_LOAD_MORE:
                holder = new BottomLoadMoreHolder(LayoutInflater.from(mContext).inflate(R.layout
                        .ele_mystudy_lv_bottom_loading_layout, parent, false));
                break;
            default:
                holder = LearningCard.createViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's type rather than recomputing it from the position.
        int vType= holder.getItemViewType();
        switch (vType){
            case VIEW_TYPE_LOAD_MORE:
                BottomLoadMoreHolder loadMoreHolder= (BottomLoadMoreHolder) holder;
                // The footer is rebound from the current state each time, so a recycled footer
                // picks up the latest state.
                loadMoreHolder.bindView(mBottomState);
                break;
            default:
                LearningCard.bindViewHolder(getItem(position), holder);
                break;
        }
    }

    protected LearningUnit getItem(int position) {
        // A null list yields a null unit here instead of an exception.
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public int getItemCount() {
        // Reserves one extra slot for the footer while paging is on; for example, 3 units give 4
        // rows.
        return isCanPage ? dataList.size() + 1 :dataList.size();

    }

    @Override
    public int getItemViewType(int position) {
        // The slot just past the last unit is the footer: with 3 units, position 3 gives type 2
        // and positions 0 to 2 take the unit's card type.
        return (position == dataList.size()) ? VIEW_TYPE_LOAD_MORE : LearningCard.getViewTypeByUnit(getItem(position));
    }

    /**
     * Non-static inner class, so it can reach the adapter's click listener.
     */
    class BottomLoadMoreHolder extends RecyclerView.ViewHolder {
        LinearLayout mBottomView;
        ProgressBar progressBar;
        TextView stateTv;

        public BottomLoadMoreHolder(View view) {
            super(view);
            mBottomView = (LinearLayout) view.findViewById(R.id.ll_bottom_load_more);
            // The listener is attached once at creation and forwards the tap without checking the
            // current state.
            mBottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    click.onBottomLoadMoreClick();
                }
            });
            progressBar= (ProgressBar) view.findViewById(R.id.loading_processbar);
            stateTv= (TextView) view.findViewById(R.id.state);

        }

        public void bindView(int bottomState) {

            // Codes 0 to 3 follow the field comment; any other value leaves the views as they were
            // last set.
            switch (bottomState) {
                case 0:
                    mBottomView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility( View.VISIBLE);
                    stateTv.setVisibility( View.VISIBLE);

                    stateTv.setText(R.string.ele_mystudy_listview_loading);
                    break;
                case 1:
                    mBottomView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility( View.GONE);
                    stateTv.setVisibility( View.VISIBLE);
                    stateTv.setText( R.string.ele_mystudy_listview_loadfail);
                    break;
                case 2:
                    mBottomView.setVisibility( View.VISIBLE);
                    progressBar.setVisibility( View.GONE);
                    stateTv.setVisibility( View.VISIBLE);
                    stateTv.setText( R.string.ele_mystudy_listview_no_more_data);
                    break;
                case 3:
                    // INVISIBLE keeps the row's height while showing nothing, unlike GONE.
                    mBottomView.setVisibility( View.INVISIBLE);
                    progressBar.setVisibility( View.GONE);
                    stateTv.setVisibility( View.GONE);
                    break;
                default:
                    break;
            }

        }
    }

}
