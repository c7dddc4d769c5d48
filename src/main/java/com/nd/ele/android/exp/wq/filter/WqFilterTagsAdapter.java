/*
 * Shows the flat filter-tag list as three kinds of rows: section titles, selectable tags and
 * start/end time rows, with the layout chosen from each tag's type. Every bind redraws a row from
 * its FilterTag, so changing a tag's selected state and refreshing the adapter is enough to update
 * the screen. Clicks on tag rows and time rows go to the one listener given to
 * setOnItemClickListener, which reads the tapped FilterTag from the clicked view's tag.
 */
package com.nd.ele.android.exp.wq.filter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.wq.model.FilterTag;

import java.util.List;

public class WqFilterTagsAdapter extends RecyclerView.Adapter<RecyclerView
        .ViewHolder> {

    /**
     * Held by reference; setData only swaps it and does not notify the RecyclerView itself.
     */
    private List<FilterTag> mData;
    private Context mContext;
    /**
     * One listener is shared by every clickable row; it receives the clicked view with that row's
     * FilterTag stored as the view's tag.
     */
    private View.OnClickListener mOnItemClickListener;

    public WqFilterTagsAdapter(Context context, List<FilterTag> data) {
        super();
        this.mData = data;
        this.mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        FilterTag filterTag = mData.get(position);
        FilterTag.FilterTagType filterTagType = filterTag.getFilterTagType();
        // The view type is the enum ordinal, and onCreateViewHolder compares against the same
        // ordinals, so the two stay consistent even if the enum order changes.
        return filterTagType.ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // The four title types use the title layout and the two time tags use the time layout.
        // Every other type, such as the question-type and wrong-reason tags, falls through to the
        // selectable tag layout.
        if (viewType == FilterTag.FilterTagType.MASTER_DEGREE_TITLE.ordinal()
                || viewType == FilterTag.FilterTagType.QUESTION_TYPE_TITLE.ordinal()
                || viewType == FilterTag.FilterTagType.WRONG_REASON_TITLE.ordinal()
                || viewType == FilterTag.FilterTagType.TIME_TITLE.ordinal()) {
            return new FilterTagTitleViewHolder(inflater.inflate(R.layout.ele_exp_wq_filter_tag_title,parent,false));
        } else if (viewType == FilterTag.FilterTagType.START_TIME_TAG.ordinal()
                || viewType == FilterTag.FilterTagType.END_TIME_TAG.ordinal()) {
            return new FilterTimeTagViewHolder(
                    inflater.inflate(R.layout.ele_exp_wq_filter_time_tag,
                            parent,
                            false));

        } else {
            return new FilterTagViewHolder(inflater.inflate(R.layout.ele_exp_wq_filter_tag,
                    parent,
                    false));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final FilterTag filterTag = mData.get(position);
        // Every holder created above extends BaseFilterTagViewHolder, so this check passes for all
        // of them.
        if(holder instanceof BaseFilterTagViewHolder){
            ((BaseFilterTagViewHolder)holder).onPopulateView(filterTag);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty; getItemViewType has no such check but is only asked about
        // positions within this count.
        return mData == null ? 0 : mData.size();
    }

    public void setData(List<FilterTag> data) {
        mData = data;
    }

    public void setOnItemClickListener(View.OnClickListener l) {
        this.mOnItemClickListener = l;
    }

    /**
     * A common base lets onBindViewHolder fill any row type through one call.
     */
    abstract class BaseFilterTagViewHolder extends RecyclerView.ViewHolder{
        public BaseFilterTagViewHolder(View itemView) {
            super(itemView);
        }

        public abstract void onPopulateView(FilterTag filterTag);
    }

    class FilterTagTitleViewHolder extends BaseFilterTagViewHolder {
        private TextView mTvTagsTitle;

        public FilterTagTitleViewHolder(View itemView) {
            super(itemView);

            mTvTagsTitle = (TextView) itemView.findViewById(R.id.tv_tags_title);
        }

        @Override
        public void onPopulateView(FilterTag filterTag) {
            String name = filterTag.getTagName();
            // A null or empty title is shown as blank text.
            mTvTagsTitle.setText(TextUtils.isEmpty(name) ? "" : name);
        }
    }

    class FilterTagViewHolder extends BaseFilterTagViewHolder {

        private FrameLayout mFlRoot;
        private TextView mTvTagName;
        private ImageView mIvBottomRight;

        public FilterTagViewHolder(View itemView) {
            super(itemView);

            mFlRoot = (FrameLayout) itemView.findViewById(R.id.fl_root);
            mTvTagName = (TextView) itemView.findViewById(R.id.tv_tag_name);
            mIvBottomRight = (ImageView) itemView.findViewById(R.id.iv_bottom_right);
        }

        @Override
        public void onPopulateView(final FilterTag filterTag) {
            String name = filterTag.getTagName();
            mTvTagName.setText(TextUtils.isEmpty(name) ? "" : name);
            final boolean isSelected = filterTag.isSelected();
            // Selection is mirrored on the root and on the text so that their selected-state
            // resources switch together; the corner image shows only while the tag is selected.
            mFlRoot.setSelected(isSelected);
            mTvTagName.setSelected(isSelected);
            mIvBottomRight.setVisibility(isSelected ? View.VISIBLE : View.GONE);

            // The listener is set again on every bind so that it captures this row's current
            // FilterTag after recycling. mOnItemClickListener is read at click time, so a listener
            // set after binding still takes effect.
            mFlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Storing the FilterTag as the view's tag is how the shared listener
                        // learns which tag was tapped.
                        v.setTag(filterTag);
                        mOnItemClickListener.onClick(v);
                    }
                }
            });
        }
    }

    class FilterTimeTagViewHolder extends BaseFilterTagViewHolder {
        private TextView mTvTagName;
        private TextView mTvTime;

        public FilterTimeTagViewHolder(View itemView) {
            super(itemView);

            mTvTagName = (TextView) itemView.findViewById(R.id.tv_tag_name);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_tag_time);

        }

        @Override
        public void onPopulateView(final FilterTag filterTag) {
            String name = filterTag.getTagName();
            // Only null is checked here, so an empty name simply shows as empty text; the time is
            // a CharSequence from getTagValue.
            mTvTagName.setText(name == null ? "" : name);

            CharSequence time = filterTag.getTagValue();
            mTvTime.setText(time == null ? "" : time);

            // Here the whole row is clickable, not a child view, and it hands over its tag the
            // same way.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        v.setTag(filterTag);
                        mOnItemClickListener.onClick(v);
                    }
                }
            });
        }
    }
}
