/*
 * Backs the answer-card grid on the result page: it turns a list of answer-card groups into one
 * flat list of numbered cells. The outer header/footer adapter asks it for counts, view holders
 * and binding. addData appends the sub items of each group in order, and clearData empties the
 * list. When a cell is bound, it shows its position counted from 1 and styles its background and
 * text color from the item's status.
 */
package com.nd.ele.android.exp.period.vp.period.result;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.widget.RecyclerViewHeaderFooterAdapter;

import java.util.ArrayList;
import java.util.List;

class AnswerCardIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<AnswerCardIntermediary.ComViewHolder> {

    private final Context mContext;
    /**
     * Holds the sub items of every group added so far, kept in the order they arrived; a cell's
     * index here is the number it shows.
     */
    private List<ResultAnswerCardInfo.Sub> mData = new ArrayList<>();

    AnswerCardIntermediary(Context context) {
        mContext = context;
    }

    private List<ResultAnswerCardInfo.Sub> getData() {
        return mData;
    }

    /**
     * Appends rather than replaces, so each call adds to the grid; for example, groups with 3 and
     * 2 subs give 5 cells numbered 1 to 5. A null list is ignored.
     */
    public void addData(List<ResultAnswerCardInfo> datas){
        if(null != datas){
            for(ResultAnswerCardInfo resultAnswerCardInfo : datas) {
                mData.addAll(resultAnswerCardInfo.getSubs());
            }
        }
    }

    public void clearData(){
        mData.clear();
    }

    @Override
    public ComViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new ComViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ele_exp_ped_item_answer_card_num, parent, false));
    }

    @Override
    public void populateViewHolder(ComViewHolder wrapViewHolder, int position) {
        ResultAnswerCardInfo.Sub item = getItem(position);

        wrapViewHolder.mTvNum.setText(String.valueOf(position + 1));

        // Level 1 is the default, so status 0, status 1 and any status not listed all draw level
        // 1; status 2 draws level 5 and status 3 draws level 7.
        int statusLevel = 1;
        switch (item.getStatus()) {
            case 0:
                statusLevel = 1;
                break;
            case 1:
                //period_test不做该项显示
                break;
            case 2:
                statusLevel = 5;
                break;
            case 3:
                statusLevel = 7;
                break;
        }
        wrapViewHolder.mTvNum.getBackground().setLevel(statusLevel);
        // Only level-1 cells get color20; every other level gets color7.
        wrapViewHolder.mTvNum.setTextColor(mContext.getResources().getColor(statusLevel == 1 ? R.color.ele_exp_color20 : R.color.ele_exp_color7));
    }

    @Override
    public int getItemViewType(int position) {
        // Every cell uses the same layout, so one view type is enough.
        return 0;
    }

    @Override
    public int getItemCount() {
        return getData() == null ? 0 : getData().size();
    }

    @Override
    public ResultAnswerCardInfo.Sub getItem(int position) {
        return getData() == null ? null : getData().get(position);
    }

    class ComViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvNum;

        ComViewHolder(View itemView) {
            super(itemView);
            mTvNum = (TextView) itemView.findViewById(R.id.tv_answer_card_item);
        }
    }
}
