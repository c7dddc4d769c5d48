/*
 * Backs the answer-card grid with one numbered cell per question and reports no header sections,
 * so the sticky-header grid shows a single flat block. getView reuses or inflates a cell and hands
 * it to a ViewHolder. The holder writes the 1-based number into the cell and tags it with its
 * 0-based position. It also sets the caller's click listener on the cell, so the listener can read
 * the tag to learn which question was picked.
 */
package com.nd.ele.android.exp.wq.detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersBaseAdapter;

/**
 * 答题卡适配器
 */
class AnswerCardAdapter extends BaseAdapter implements StickyGridHeadersBaseAdapter {
    private Context mContext;
    private View.OnClickListener mItemClickListener;
    /**
     * Zero-based index of the question to mark as current; it is fixed at construction, so the
     * adapter must be rebuilt to move the mark.
     */
    private int mCurrentPosition;
    private int mTotal;
    private LayoutInflater mInflater;

    AnswerCardAdapter(Context context, int currentPosition, int total,
                      View.OnClickListener itemClickListener) {
        mContext = context;
        mItemClickListener = itemClickListener;
        mCurrentPosition = currentPosition;
        mTotal = total;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Always zero, together with getNumHeaders and a null header view, so the grid shows no header
     * rows.
     */
    @Override
    public int getCountForHeader(int i) {
        return 0;
    }

    @Override
    public int getNumHeaders() {
        return 0;
    }

    @Override
    public View getHeaderView(int i, View view, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public int getCount() {
        return mTotal;
    }

    /**
     * Always 0 whatever the index; cells are driven by position alone, never by getItem.
     */
    @Override
    public Integer getItem(int i) {
        return 0;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;

        // Reuses a recycled cell's holder from its tag, so findViewById runs only once per
        // inflated cell.
        if (view == null) {
            view = mInflater.inflate(R.layout.ele_exp_core_item_answer_card_num, null);

            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.populateView(position);


        return view;
    }

    protected class ViewHolder {
        private TextView mTvItem;

        public ViewHolder(View view) {
            mTvItem = (TextView) view.findViewById(R.id.tv_answer_card_item);
        }

        public void populateView(int position) {
            mTvItem.setText(String.valueOf(position + 1));
            mTvItem.setOnClickListener(mItemClickListener);

            // The current cell gets background level 0 and every other cell level 1. For example,
            // with mCurrentPosition 2, the cell labelled "3" gets level 0.
            if (mCurrentPosition == position) {
                mTvItem.getBackground().setLevel(0);
            } else {
                mTvItem.getBackground().setLevel(1);
            }
            mTvItem.setTextColor(mContext.getResources().getColor(R.color.ele_exp_core_card_undo_frame));
            // The click listener casts this tag back to int, so it must stay the boxed 0-based
            // position.
            mTvItem.setTag(position);
        }

    }
}
