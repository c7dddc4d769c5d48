/*
 * Recycler adapter for chapters laid out as a flat list of ChapterItem rows. A level 0 row is the
 * "all chapters" entry, and deeper rows show the chapter title indented by level. Every row shows
 * its wrong-question count, and the selected row is highlighted. A click passes the row view to
 * one listener with its tag set to the chosen Chapter, or to null for the all-chapters row.
 */
package com.nd.ele.android.exp.wq.catalogue.chapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.data.model.wq.Chapter;
import com.nd.ele.android.exp.wq.model.ChapterItem;

import java.util.List;

/**
 * 错题本Adapter
 */
class WqChapterAdapter extends RecyclerView.Adapter<WqChapterAdapter.ViewHolder> {

    /**
     * Indent step per level below 1, applied as a raw left margin: level 1 gets 0, level 2 gets
     * 30, level 3 gets 60.
     */
    private static final int MARGIN_UNIT = 30;
    List<ChapterItem> mData;
    private View.OnClickListener mOnItemClickListener;

    /**
     * This only stores the list, so callers must call notifyDataSetChanged themselves, as the
     * fragment does.
     */
    public void setData(List<ChapterItem> data) {
        this.mData = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_exp_wq_list_item_chapter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // mData is not null-checked here; getItemCount returns 0 for a null list, so no rows are
        // bound in that case.
        ChapterItem chapterItem = mData.get(position);
        holder.onPopulateView(position, chapterItem);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public void setOnItemClickListener(View.OnClickListener l) {
        mOnItemClickListener = l;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private Context mContext;

        LinearLayout mLlItem;
        TextView mTvTitle;
        TextView mTvNumber;

        public ViewHolder(View itemView) {
            super(itemView);

            mContext = itemView.getContext();

            mLlItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvNumber = (TextView) itemView.findViewById(R.id.tv_number);
        }

        public void onPopulateView(int position, ChapterItem chapterItem) {

            final Chapter chapter = chapterItem.getData();
            if (chapter == null) {
                return;
            }

            // The cast needs the title's parent to supply MarginLayoutParams. The margin is set on
            // every bind so a recycled row never keeps an old indent.
            ViewGroup.MarginLayoutParams titleLayoutParams = (ViewGroup.MarginLayoutParams) mTvTitle.getLayoutParams();

            if (chapterItem.getItemLevel() == 0) {
                titleLayoutParams.leftMargin = 0;
                mTvTitle.setText(mContext.getString(R.string.ele_exp_wq_tab_all_chapter));
                mLlItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            // A null tag marks the all-chapters choice, and the fragment's
                            // listener turns it into a null filter.
                            v.setTag(null);
                            mOnItemClickListener.onClick(v);
                        }
                    }
                });

            } else {
                mTvTitle.setText(TextUtils.isEmpty(chapter.getTitle()) ? "" : chapter.getTitle());
                titleLayoutParams.leftMargin = (chapterItem.getItemLevel() - 1) * MARGIN_UNIT;
                mLlItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            // Each bind installs a new listener that captures this row's Chapter,
                            // replacing the listener from the holder's earlier binding.
                            v.setTag(chapter);
                            mOnItemClickListener.onClick(v);
                        }
                    }
                });
            }
            // The count is shown at every level, including the all-chapters row, and comes from
            // that row's Chapter.
            mTvNumber.setText(mContext.getString(R.string.ele_exp_wq_question_number, chapter.getWrongCount()));

            mLlItem.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ele_exp_wq_bg_list_item_selector));

            // Colors are set in both branches because holders are reused; the selected row uses
            // color3 for both texts.
            if (chapterItem.isSelected()) {
                mTvTitle.setTextColor(mContext.getResources().getColor(R.color.ele_exp_color3));
                mTvNumber.setTextColor(mContext.getResources().getColor(R.color.ele_exp_color3));
            } else {
                mTvTitle.setTextColor(mContext.getResources().getColor(R.color.ele_exp_color1));
                mTvNumber.setTextColor(mContext.getResources().getColor(R.color.ele_exp_color4));
            }
        }
    }
}
