/*
 * Shows knowledge points as rows in a RecyclerView. Level 0 is the row for all knowledge points,
 * and deeper levels are indented by their level. Each bind sets the title, the wrong-question
 * count and the colors from the item's selected flag. It also wires a click that puts the row's
 * KnowledgeInfo, or null for the all row, in the clicked view's tag before calling the listener
 * given to setOnItemClickListener. The list comes from setData, and the caller must notify the
 * adapter after changing it.
 */
package com.nd.ele.android.exp.wq.catalogue.knowledge;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.wq.model.KnowledgeInfo;
import com.nd.ele.android.exp.wq.model.KnowledgeItem;

import java.util.List;

class WqKnowledgeAdapter extends RecyclerView.Adapter<WqKnowledgeAdapter.ViewHolder> {

    /**
     * Indent per level in pixels, applied as leftMargin; a level-3 row gets (3 - 1) * 30 = 60.
     */
    private static final int MARGIN_UNIT = 30;

    /**
     * Rows to show; null counts as zero items.
     */
    List<KnowledgeItem> mData;
    private View.OnClickListener mOnItemClickListener;

    public void setData(List<KnowledgeItem> data) {
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_exp_wq_list_item_chapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only reached when getItemCount is above zero, so mData is non-null here.
        final KnowledgeItem knowledgeItem = mData.get(position);
        holder.onPopulateView(knowledgeItem);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {


        private Context mContext;

        LinearLayout mLlItem;
        TextView mTvTitle;
        TextView mTvNumber;

        ViewHolder(View itemView) {
            super(itemView);
            // Kept to read strings, colors and drawables for this row.
            mContext = itemView.getContext();

            mLlItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvNumber = (TextView) itemView.findViewById(R.id.tv_number);
        }

        public void onPopulateView(KnowledgeItem knowledgeItem){
            final KnowledgeInfo knowledgeInfo = knowledgeItem.getData();
            // An item without data leaves the row's views as they were bound before.
            if (knowledgeInfo == null){
                return;
            }

            //处理全部
            if (knowledgeItem.getItemLevel() == 0){
                mTvTitle.setText(mContext.getString(R.string.ele_exp_wq_all));
                ((ViewGroup.MarginLayoutParams) mTvTitle.getLayoutParams()).leftMargin = 0;

                mLlItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null){
                            // 用来标记全部知识点选项
                            v.setTag(null);
                            mOnItemClickListener.onClick(v);
                        }
                    }
                });
            }else{

                String title = knowledgeInfo.getTitle();
                if (TextUtils.isEmpty(title)){
                    title = "";
                }
                mTvTitle.setText(title);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mTvTitle.getLayoutParams();
                // Level 1 gets no indent, and each deeper level adds MARGIN_UNIT.
                marginLayoutParams.leftMargin = (knowledgeItem.getItemLevel() - 1) * MARGIN_UNIT;

                mLlItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null){
                            // The listener reads this tag to tell a specific point from the all
                            // row.
                            v.setTag(knowledgeInfo);
                            mOnItemClickListener.onClick(v);
                        }
                    }
                });
            }

            // The count shows this item's wrong-question total, for the all row as well.
            mTvNumber.setText(mContext.getString(R.string.ele_exp_wq_question_number,knowledgeInfo.getWrongCount()));
            mLlItem.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ele_exp_wq_bg_list_item_selector));

            // Selected rows use color3 for both texts; other rows use color1 for the title and
            // color4 for the count.
            if (knowledgeItem.isSelected()) {
                mTvTitle.setTextColor(mContext.getResources().getColor(R.color.ele_exp_color3));
                mTvNumber.setTextColor(mContext.getResources().getColor(R.color.ele_exp_color3));
            } else {
                mTvTitle.setTextColor(mContext.getResources().getColor(R.color.ele_exp_color1));
                mTvNumber.setTextColor(mContext.getResources().getColor(R.color.ele_exp_color4));
            }
        }
    }
}
