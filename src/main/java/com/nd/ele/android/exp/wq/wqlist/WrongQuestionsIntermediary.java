/*
 * Adapts a list of wrong questions for a load-more RecyclerView. Each row shows the question type
 * name, then either a preview image loaded with Glide or a placeholder block, then a formatted
 * creation time. setItems replaces the list and addItems appends to it, and getItemCount, getItem
 * and populateViewHolder all read that same list. Row clicks go to a single listener, with the row
 * position stored as the view's tag. Each holder keeps its placeholder at a 16:9 shape after every
 * layout pass.
 */
package com.nd.ele.android.exp.wq.wqlist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.adapter.LoadMoreIntermediary;
import com.nd.ele.android.exp.data.model.wq.WrongQuestion;
import com.nd.ele.android.exp.wq.model.QuestionType;
import com.nd.ele.android.exp.wq.utils.TimeUtil;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;

import java.util.ArrayList;
import java.util.List;

public class WrongQuestionsIntermediary extends LoadMoreIntermediary<WrongQuestionsIntermediary.ViewHoler,
        WrongQuestion> {

    private final static String TAG = WrongQuestionsIntermediary.class.getName();

    /**
     * Null until setItems or addItems runs; getItemCount and getItem treat null as an empty list.
     */
    private List<WrongQuestion> mWrongQuestions;
    private Context mContext;
    private View.OnClickListener mItemClickListener;

    public WrongQuestionsIntermediary(Context context) {
        this.mContext = context;
    }

    @Override
    public void addItems(List<WrongQuestion> items) {
        // Created lazily so the first page can be appended without an earlier setItems call.
        if (mWrongQuestions == null) {
            mWrongQuestions = new ArrayList<>();
        }
        mWrongQuestions.addAll(items);
    }

    @Override
    public void setItems(List<WrongQuestion> items) {
        // Keeps the caller's list reference itself, so later addItems calls append into that same
        // list.
        this.mWrongQuestions = items;
    }

    @Override
    public WrongQuestionsIntermediary.ViewHoler getViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new ViewHoler(inflater.inflate(R.layout.ele_exp_wq_wq_list_item, parent, false));
    }

    @Override
    public void populateViewHolder(WrongQuestionsIntermediary.ViewHoler holder, final int position) {
        WrongQuestion wrongQuestion = mWrongQuestions.get(position);
        QuestionType questionType = QuestionType.fromCode(wrongQuestion.getQuestionType());
        holder.tvQuestionType.setText(questionType.getName());

        String url = wrongQuestion.getPreviewUrl();

        // A null or empty preview URL shows the placeholder instead of the image; both branches
        // set both visibilities because a recycled holder may still carry the other state.
        if (TextUtils.isEmpty(url)) {
            holder.rlQuestionNull.setVisibility(View.VISIBLE);
            holder.ivQuestion.setVisibility(View.GONE);
        } else {
            holder.rlQuestionNull.setVisibility(View.GONE);
            holder.ivQuestion.setVisibility(View.VISIBLE);

            Glide.with(mContext)
                    .load(FixedEbpUrl.from(wrongQuestion.getPreviewUrl()))
                    .into(holder.ivQuestion);
        }

        String createTime = wrongQuestion.getCreateTime();

        // Clearing the text when there is no time keeps a recycled row from showing the previous
        // item's time.
        if (TextUtils.isEmpty(createTime)) {
            holder.tvCreateTime.setText("");
        } else {
            holder.tvCreateTime.setText(TimeUtil.formatTime(mContext, createTime, System.currentTimeMillis()));
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // The listener reads which row was clicked from the view tag, here the
                    // position captured when the row was bound.
                    v.setTag(position);
                    mItemClickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one view type is enough.
        return 0;
    }

    @Override
    public int getItemCount() {
        return mWrongQuestions == null ? 0 : mWrongQuestions.size();
    }

    @Override
    public Object getItem(int position) {
        return mWrongQuestions != null && mWrongQuestions.size() > position ?
                mWrongQuestions.get(position) : null;
    }

    /**
     * 获取错题列表
     */
    public List<WrongQuestion> getWrongQuestions() {
        return mWrongQuestions;
    }

    /**
     * 设置Item点击监听器
     *
     * @param l listener
     */
    public void setOnItemClickListener(View.OnClickListener l) {
        mItemClickListener = l;
    }

    class ViewHoler extends RecyclerView.ViewHolder {

        TextView tvQuestionType;
        TextView tvCreateTime;
        ImageView ivQuestion;
        RelativeLayout rlQuestionNull;

        public ViewHoler(View itemView) {
            super(itemView);
            tvQuestionType = (TextView) itemView.findViewById(R.id.tv_question_type);
            tvCreateTime = (TextView) itemView.findViewById(R.id.tv_create_time);
            ivQuestion = (ImageView) itemView.findViewById(R.id.iv_question);
            rlQuestionNull = (RelativeLayout) itemView.findViewById(R.id.rl_question_null);

            itemView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                    .OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    ViewGroup.LayoutParams lp = rlQuestionNull.getLayoutParams();
                    // Height is 9/16 of the measured width with integer division, e.g. 1080 px
                    // wide gives 607 px. The inequality check stops setLayoutParams, which
                    // requests a new layout, from running again once the height already matches.
                    int height = rlQuestionNull.getMeasuredWidth() * 9 / 16;
                    if (lp.height != height) {
                        lp.height = height;
                        rlQuestionNull.setLayoutParams(lp);
                    }
                }
            });
        }
    }
}
