/*
 * Feeds a RecyclerView with note-book rows taken from one shared PageResult. When the base adapter
 * reports no further page, it adds one footer row just past the last item. getItemCount and
 * getItemViewType together place that footer, and onCreateViewHolder and onBindViewHolder choose
 * the row layout from the type. The replace, add and set methods swap or extend mData without
 * notifying the view, while clearData empties it and does notify. Tapping a book opens its note
 * list using the event prefix and business URL fields.
 */
package com.nd.ele.android.note.pages.myAndAll;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.note.base.BaseRecyclerViewAdapter;
import com.nd.ele.android.note.model.NoteBookVo;
import com.nd.ele.android.note.model.PageResult;
import com.nd.ele.android.note.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class BookAdaptor extends BaseRecyclerViewAdapter<RecyclerView.ViewHolder> {

    /**
     * The two row types are one per book and a single footer after the last book.
     */
    final int VIEW_TYPE_NORMAL_DATA = 1;
    final int VIEW_TYPE_NO_MORE = 2;

    /**
     * The items list drives the rows. The count is a separate number touched only by clearData,
     * getPageResultCount and substractPageResultCount.
     */
    private PageResult<NoteBookVo> mData;
    private LayoutInflater mInflater;
    private Fragment mFragment;
    private String triggerEventNamePrefix;
    private String mBizUrl;

    public BookAdaptor(Fragment fragment) {
        this.mFragment = fragment;
        this.mInflater = LayoutInflater.from(mFragment.getContext());
    }

    @Override
    public int getItemCount() {
        // An empty or missing list gives zero rows, so the footer is hidden as well when there are
        // no books.
        if (mData == null || mData.getItems() == null || mData.getItems().size() == 0) {
            return 0;
        }

        int size = mData.getItems().size();
        // isNoMorePage comes from the base adapter. For 5 books on the final page this returns 6,
        // and the sixth row is the footer.
        if (isNoMorePage()) {
            ++size;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // The first index past the items is the footer. With 5 items, position 5 is
        // VIEW_TYPE_NO_MORE and positions 0 to 4 are books.
        if (mData != null && mData.getItems() != null && position == mData.getItems().size()) {
            return VIEW_TYPE_NO_MORE;
        }
        return VIEW_TYPE_NORMAL_DATA;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder mHolder = null;
        switch (viewType) {
            case VIEW_TYPE_NORMAL_DATA:
                mHolder = new ItemViewHolder(mInflater.inflate(R.layout.include_ele_note_list_item_book, parent, false));
                break;
            case VIEW_TYPE_NO_MORE:
                // The footer is never bound, so an anonymous ViewHolder wrapping the shared
                // no-more view is enough.
                mHolder = new RecyclerView.ViewHolder(CommonUtil.getNoMoreView(parent.getContext(), parent)) {
                };
                break;
            default:
                break;
        }
        return mHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_NORMAL_DATA:
                // Returns null for out-of-range positions, and in that case the reused row keeps
                // whatever it showed before.
                final NoteBookVo dataItem = getDataItem(position);
                if (dataItem != null) {
                    // Rows are reused, so cover, title, update time, note count and click listener
                    // are all set again on each bind. The cover shows the default icon while
                    // loading or on error, and the update time is parsed and then formatted into a
                    // string resource.
                    final ItemViewHolder mHolder = (ItemViewHolder) holder;
                    //set cover
                    Glide.with(mFragment)
                            .load(dataItem.getCoverUrl())
                            .placeholder(R.drawable.ele_note_icon_default)
                            .error(R.drawable.ele_note_icon_default)
                            .into(mHolder.ivCover);

                    //set title
                    mHolder.tvTitle.setText(dataItem.getName());

                    //set updateTime
                    mHolder.tvUpdateTime.setText(String.format(
                            mFragment.getResources().getString(R.string.ele_note_list_item_update_time),
                            CommonUtil.parseDate(dataItem.getUpdateTime())));

                    //set notesNum
                    mHolder.tvNotesNum.setText(String.valueOf(dataItem.getNoteNumber()));

                    //jump to next page
                    mHolder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads triggerEventNamePrefix and mBizUrl at tap time, so later
                            // setter calls also affect rows already bound.
                            CommonUtil.jumpToListActivity(
                                    mHolder.rootView.getContext(),
                                    dataItem,
                                    triggerEventNamePrefix,
                                    mBizUrl
                            );
                        }
                    });
                }
                break;
            case VIEW_TYPE_NO_MORE:
                break;
            default:
                break;
        }
    }

    private NoteBookVo getDataItem(int pos) {
        // The bound uses getItemCount, which includes the footer. Footer positions never get here
        // because they bind as VIEW_TYPE_NO_MORE.
        return getItemCount() == 0 || pos < 0 || pos >= getItemCount() ? null : mData.getItems().get(pos);
    }

    /**
     * Stores the caller's PageResult itself, count included, and does not notify the view.
     */
    public void replaceData(PageResult<NoteBookVo> data) {
        mData = data;
    }

    /**
     * Copies the list into a new ArrayList inside a new PageResult, so later changes to the
     * caller's list do not show here. The view is not notified.
     */
    public void replaceData(List<NoteBookVo> data) {
        mData = new PageResult<>();
        mData.setItems(new ArrayList<NoteBookVo>());
        mData.getItems().addAll(data);
    }

    public void clearData() {
        // reset is inherited. The list is then emptied in place and the count zeroed before the
        // view redraws.
        reset();
        if (mData != null && mData.getItems() != null && mData.getItems().size() > 0) {
            mData.getItems().clear();
            mData.setCount(0);
        }
        notifyDataSetChanged();
    }

    public void addData(PageResult<NoteBookVo> data) {
        // Only items are appended, and the incoming page's count is not copied. The container is
        // created on demand so a first page works on an empty adapter.
        if (CommonUtil.getPageResultLength(data) == 0) {
            return;
        }
        if (mData == null) {
            mData = new PageResult<>();
        }
        if (mData.getItems() == null) {
            mData.setItems(new ArrayList<NoteBookVo>());
        }
        mData.getItems().addAll(data.getItems());
    }

    public void addData(List<NoteBookVo> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        if (mData == null) {
            mData = new PageResult<>();
        }
        if (mData.getItems() == null) {
            mData.setItems(new ArrayList<NoteBookVo>());
        }
        mData.getItems().addAll(data);
    }

    public int getPageResultCount() {
        return mData == null ? 0 : mData.getCount();
    }

    public void substractPageResultCount() {
        if (mData != null) {
            // Clamped at zero: a count of 1 drops to 0, and 0 stays 0.
            mData.setCount(Math.max(0, mData.getCount() - 1));
        }
    }

    /**
     * Has the same effect as replaceData(PageResult).
     */
    public void setData(PageResult<NoteBookVo> data) {
        this.mData = data;
    }

    /**
     * Looks up the four child views of one book row once, when the holder is created.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        View    rootView;
        ImageView ivCover;
        TextView  tvTitle;
        TextView  tvUpdateTime;
        TextView  tvNotesNum;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvUpdateTime = (TextView) itemView.findViewById(R.id.tv_update_time);
            tvNotesNum = (TextView) itemView.findViewById(R.id.tv_notes_num);
        }
    }

    public String getTriggerEventNamePrefix() {
        return triggerEventNamePrefix;
    }

    public void setTriggerEventNamePrefix(String prefix) {
        this.triggerEventNamePrefix = prefix;
    }

    public void setBizUrl(String bizUrl) {
        this.mBizUrl = bizUrl;
    }
}
