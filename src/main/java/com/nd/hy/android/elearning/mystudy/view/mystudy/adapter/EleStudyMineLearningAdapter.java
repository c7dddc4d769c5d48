/*
 * Feeds learning units to a RecyclerView, leaving card view types, creation and binding to
 * LearningCard, and adds its own footer row when paging is on. The footer sits at position
 * dataList.size() with view type 2. It shows one of four load states set by setBottomState, and
 * tapping it calls the screen's onBottomLoadMoreClick. setData copies the list, while the
 * constructor keeps the list it is passed.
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
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class EleStudyMineLearningAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Footer view type. Every other view type comes from LearningCard, and onCreateViewHolder and
     * onBindViewHolder send all of them there.
     */
    final int VIEW_TYPE_LOAD_MORE = 2;

    /**
     * 0 loading, 1 load failed, 2 no more data, 3 hidden; it starts hidden.
     */
    private int mBottomState = 3;
    private Context mContext;
    private EleStudyMineOnClickListener click;
    private List<LearningUnit> dataList;
    private boolean isCanPage = false;                              // 是否具有分页功能


    /**
     * The given list is kept as it is, not copied, so changes the caller makes to it show once the
     * adapter is notified.
     */
    public EleStudyMineLearningAdapter(Context context, List<LearningUnit> datas, EleStudyMineOnClickListener onClick) {
        this.mContext = context;
        this.dataList = datas;
        this.click = onClick;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Replaces the list with a copy and does not notify the adapter; the caller must refresh
     * afterwards.
     */
    public void setData(List<LearningUnit> datas) {
        dataList = new ArrayList<>(datas);
    }

    /**
     * Redraws only when the state changes, and only the last position, which is the footer when
     * paging is on.
     */
    public void setBottomState(int state) {
        if (mBottomState != state) {
            mBottomState = state;
            notifyItemChanged(getItemCount() - 1);
        }
    }

    public int getLoadState() {
        return mBottomState;
    }

    @SuppressWarnings("deprecation")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case VIEW_TYPE_LOAD_MORE:
                holder = new BottomLoadMoreHolder(LayoutInflater.from(mContext).inflate(R.layout.ele_mystudy_lv_bottom_loading_layout, parent, false));
                break;
            // Any type other than the footer is a card type, so LearningCard builds the holder.
            default:
                holder = LearningCard.createViewHolder(parent, viewType);
        }
        return holder;
    }

    @SuppressWarnings("fallthrough")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case VIEW_TYPE_LOAD_MORE:
                BottomLoadMoreHolder loadMoreHolder = (BottomLoadMoreHolder) holder;
                loadMoreHolder.bindView(mBottomState);
                break;
            default:
                // Only card rows reach here, so the position is always within dataList.
                LearningCard.bindViewHolder(getItem(position), holder);
                break;
        }
    }

    protected LearningUnit getItem(int pos) {
        // Returns null when there is no list, instead of indexing it.
        return dataList == null ? null : dataList.get(pos);
    }

    /**
     * 是否可以进行分页操作
     */
    public void setCanPage(boolean isCanPage) {
        this.isCanPage = isCanPage;
    }

    @Override
    public int getItemCount() {
        // Paging adds one footer row; for example, 4 units give 5 rows.
        return isCanPage ? dataList.size() + 1 : dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The position after the last unit is the footer. Other positions take their type from
        // their unit, so different unit kinds can use different card layouts.
        return position == (dataList.size()) ? VIEW_TYPE_LOAD_MORE : LearningCard.getViewTypeByUnit(getItem(position));
    }

    class BottomLoadMoreHolder extends RecyclerView.ViewHolder {

        LinearLayout mBottomView;

        ProgressBar progressBar;
        TextView stateTv;

        public BottomLoadMoreHolder(View itemView) {
            super(itemView);
            // Views are found once in the constructor, so bindView only updates visibility and
            // text.
            mBottomView = (LinearLayout) itemView.findViewById(R.id.ll_bottom_load_more);
            mBottomView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    click.onBottomLoadMoreClick();
                }
            });
            progressBar = (ProgressBar) itemView.findViewById(R.id.loading_processbar);
            stateTv = (TextView) itemView.findViewById(R.id.state);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Each state sets all three views, so a reused footer shows no leftover state. State 3
         * keeps the footer's space but shows nothing.
         */
        public void bindView(int state) {
            switch (state) {
                case 0:
                    mBottomView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    stateTv.setVisibility(View.VISIBLE);
                    stateTv.setText(R.string.ele_mystudy_listview_loading);
                    break;
                case 1:
                    mBottomView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateTv.setVisibility(View.VISIBLE);
                    stateTv.setText(R.string.ele_mystudy_listview_loadfail);
                    break;
                case 2:
                    mBottomView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateTv.setVisibility(View.VISIBLE);
                    stateTv.setText(R.string.ele_mystudy_listview_no_more_data);
                    break;
                case 3:
                    mBottomView.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateTv.setVisibility(View.GONE);
                    break;
            }
        }
    }

}
