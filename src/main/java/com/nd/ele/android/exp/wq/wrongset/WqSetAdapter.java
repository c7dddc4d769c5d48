/*
 * Binds the tag statistics of a QuestionTags object to a RecyclerView, one row per tag showing its
 * name and question count. The Component given at construction picks the list: subject tags for
 * HOMEWORK, course tags for COURSE. getItemCount and onBindViewHolder switch on it in the same
 * way. A row click puts the bound stat object into the view's tag before calling the shared
 * listener, so the listener can tell from its class which kind of tag was clicked.
 */
package com.nd.ele.android.exp.wq.wrongset;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.data.model.wq.QuestionTags;
import com.nd.ele.android.exp.data.model.wq.SubjectTagStat;
import com.nd.ele.android.exp.data.model.wq.TagStat;
import com.nd.ele.android.exp.wq.model.Component;

import java.util.List;

public class WqSetAdapter extends RecyclerView.Adapter<WqSetAdapter.ViewHolder> {

    /**
     * May be null until setQuestionTags is called; rows exist only once it holds a list for the
     * current component.
     */
    private QuestionTags mQuestionTags;
    private Component mComponent;
    private View.OnClickListener mOnItemClickListener;

    public WqSetAdapter(QuestionTags questionTags, Component component) {
        mQuestionTags = questionTags;
        mComponent = component;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ele_exp_wq_list_item_wq_set, parent,
                false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Only reached for positions below getItemCount. That count is non-zero only when the
        // tags, the component and the chosen list are all non-null, so no null checks are repeated
        // here.
        switch (mComponent) {
            case HOMEWORK:
                List<SubjectTagStat> subjectTags = mQuestionTags.getSubjectTags();
                final SubjectTagStat subjectTagStat = subjectTags.get(position);
                holder.onBindView(subjectTagStat.getTagName(), subjectTagStat.getNumber());
                holder.mLlRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            // The stat object itself, not the position, travels to the listener
                            // through the view tag.
                            v.setTag(subjectTagStat);
                            mOnItemClickListener.onClick(v);
                        }
                    }
                });
                break;
            case COURSE:
                List<TagStat> courseTags = mQuestionTags.getCourseTags();
                final TagStat tagStat = courseTags.get(position);
                holder.onBindView(tagStat.getTagName(), tagStat.getNumber());
                holder.mLlRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClickListener != null) {
                            v.setTag(tagStat);
                            mOnItemClickListener.onClick(v);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {

        int itemCount = 0;

        // With no data or no component the list is empty, e.g. right after the fragment builds the
        // adapter with null tags.
        if (mQuestionTags == null || mComponent == null) {
            return itemCount;
        }

        switch (mComponent) {
            case HOMEWORK:
                List<SubjectTagStat> subjectTags = mQuestionTags.getSubjectTags();
                itemCount = subjectTags == null ? 0 : subjectTags.size();
                break;
            case COURSE:
                List<TagStat> courseTags = mQuestionTags.getCourseTags();
                itemCount = courseTags == null ? 0 : courseTags.size();
                break;
            default:
                break;
        }

        return itemCount;
    }

    /**
     * Does not notify the RecyclerView, so the caller must call notifyDataSetChanged afterwards.
     */
    public void setQuestionTags(QuestionTags questionTags) {
        mQuestionTags = questionTags;
    }

    public void setOnItemClickListener(View.OnClickListener itemClickListener) {
        mOnItemClickListener = itemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView mTvTitle;
        TextView mTvNumber;
        LinearLayout mLlRoot;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvNumber = (TextView) itemView.findViewById(R.id.tv_number);
            mLlRoot = (LinearLayout) itemView.findViewById(R.id.ll_root);
        }

        public void onBindView(String title, int number) {

            // A null or empty tag name shows as blank text. The count goes through String.valueOf,
            // e.g. 12 becomes "12", so setText does not read it as a string resource id.
            mTvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
            mTvNumber.setText(String.valueOf(number));
        }
    }
}
