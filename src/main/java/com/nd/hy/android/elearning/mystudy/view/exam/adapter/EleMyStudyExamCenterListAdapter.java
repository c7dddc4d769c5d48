/*
 * Shows a list of learning units in a RecyclerView, followed by one extra footer row that reports
 * the load-more state. Each position below the list size goes to LearningCard for its view type,
 * holder and binding, and the position equal to the list size is the footer. The footer's look
 * comes from mBottomState, which setBottomState changes before refreshing only the last row. A tap
 * on the footer is forwarded to mBottomClick when one is set. setData swaps in a copy of the list
 * without notifying, so a refresh call must follow before the new rows show.
 */
package com.nd.hy.android.elearning.mystudy.view.exam.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.mystudy.view.base.adapter.onBottomClickListener;
import com.nd.sdp.android.learning.card.LearningCard;
import com.nd.sdp.android.learning.card.model.LearningUnit;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的考试中心列表
 *
 */
public class EleMyStudyExamCenterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Backing rows. The constructor keeps the caller's own list, while setData stores a copy of
     * it.
     */
    private List<LearningUnit> dataList;

    final int VIEW_TYPE_ITEM = 1;
    /**
     * Footer view type, returned only for the position equal to the list size. Data rows take
     * whatever type LearningCard reports for their unit.
     */
    final int VIEW_TYPE_LOAD_MORE = 2;

    /**
     * Footer state read by bindView: 0 means loading with a spinner, 1 load failed, 2 no more
     * data, 3 footer hidden. It starts at 3, so the footer begins invisible.
     */
    private int mBottomState = 3;

    public onBottomClickListener mBottomClick;


    public EleMyStudyExamCenterListAdapter(Context context, List<LearningUnit> list) {
        this.mContext = context;
        this.dataList = list;
    }

    /**
     * 设置pagerView的底部状态
     *
     * @param state
     */
    public void setBottomState(int state) {
        // Skips an unchanged state so a repeated call does not rebind the footer. getItemCount() -
        // 1 is the footer position: with 10 units the footer is at index 10.
        if (mBottomState != state) {
            this.mBottomState = state;
            notifyItemChanged(getItemCount() - 1);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case VIEW_TYPE_LOAD_MORE:
                // Inflated with attachToRoot false so that RecyclerView attaches the footer
                // itself.
                holder = new BottomLoadMoreHolder(LayoutInflater.from(mContext).inflate(R.layout.ele_mystudy_lv_bottom_loading_layout, parent, false));
                break;
            default:
                // Every other type is a card type taken from getItemViewType, so LearningCard
                // builds the matching holder.
                holder = LearningCard.createViewHolder(parent, viewType);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Reads the holder's own type instead of recomputing it from the position, so binding
        // always matches the holder made in onCreateViewHolder.
        final int viewType = holder.getItemViewType();

        switch (viewType) {
            case VIEW_TYPE_LOAD_MORE:
                BottomLoadMoreHolder loadMoreHolder = (BottomLoadMoreHolder) holder;
                loadMoreHolder.bindView(mBottomState);
                break;
            default:
                // Here position is below dataList.size(), because the footer position takes the
                // other branch.
                LearningCard.bindViewHolder(getItem(position), holder);
                break;
        }

    }

    @Override
    public int getItemCount() {
        // Adds one row for the footer, so an empty list still yields one row: the footer alone.
        return dataList.size() + 1;
    }

    protected LearningUnit getItem(int position) {
        return (dataList == null) ? null : dataList.get(position);
    }

    /**
     * 获取底部加载更多状态
     *
     * @return
     */
    public int getLoadState() {
        return mBottomState;
    }


    public void setData(List<LearningUnit> data) {
        this.dataList = new ArrayList<LearningUnit>(data);
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 units, positions 0 to 4 are cards and position 5 is the footer.
        if (position == dataList.size()) {
            return VIEW_TYPE_LOAD_MORE;
        } else {
            return LearningCard.getViewTypeByUnit(getItem(position));
        }
    }

    /**
     * Inner class, so its click handler reads the adapter's mBottomClick field.
     */
    class BottomLoadMoreHolder extends RecyclerView.ViewHolder {


        LinearLayout mBottomView;
        ProgressBar progressBar;
        TextView stateTv;


        public BottomLoadMoreHolder(View view) {
            super(view);
            mBottomView = (LinearLayout) view.findViewById(R.id.ll_bottom_load_more);
            mBottomView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checked at each tap, so a listener assigned after the holder was created is
                    // still called.
                    if (mBottomClick != null) {
                        mBottomClick.onBottomMoreClick();
                    }
                }
            });
            progressBar = (ProgressBar) view.findViewById(R.id.loading_processbar);
            stateTv = (TextView) view.findViewById(R.id.state);

        }

        public void bindView(int bottomState) {

            System.out.println("bottomState---" + bottomState);

            // Values outside 0 to 3 change nothing and leave the last bound look.
            switch (bottomState) {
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
                    // INVISIBLE hides the footer but keeps its layout space, while the spinner and
                    // text are GONE.
                    mBottomView.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.GONE);
                    stateTv.setVisibility(View.GONE);
                    break;
            }

        }

    }


}
