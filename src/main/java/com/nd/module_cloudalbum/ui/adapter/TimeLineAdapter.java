/*
 * Lists photo groups by date in a RecyclerView. Each row holds a grid of its photos through a
 * TimeLineGridAdapter, and a single footer row at the end takes its look from mLoadStatus. In
 * selection mode, a checkbox on each group adds or removes all of that group's photos from a
 * selection kept in static lists, so every instance shares the selection and it outlives any one
 * adapter. setSelecting turns the mode on or off and clears the selection, while grid events reach
 * the owner through the selection and photo-scan listeners.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems.TimeLineItem;
import com.nd.module_cloudalbum.ui.adapter.TimeLineGridAdapter.RefreshItemListener;
import com.nd.module_cloudalbum.ui.widget.AutoHeightGridView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TimeLineAdapter extends Adapter {
    public static final int LOADSTATUS_LOADSTOP = 0;
    public static final int LOADSTATUS_LOADING = 1;
    public static final int LOADSTATUS_LOADDONE = 2;
    /**
     * Static, so every TimeLineAdapter sees the same mode. setSelecting is the only method here
     * that changes it.
     */
    public static boolean mIsSelecting = false;
    /**
     * Selected photos across all groups; selectGroup adds no duplicates. getSelectedPhotos hands
     * out this same list.
     */
    public static final ArrayList<PhotoExt> mSelectedPhotoExts = new ArrayList();
    /**
     * Group indexes are stored as strings, so membership tests compare text: selecting group 2
     * stores "2", and contains("" + 2) finds it.
     */
    protected static final ArrayList<String> mSelectedPositions = new ArrayList();
    private static final int ITEMTYPE_NORMAL = 0;
    private static final int ITEMTYPE_FOOTER = 1;
    private final OnSelectionChangedListener mOnSelectionChangedListener;
    private final String mOwnerType;
    private final Context mContext;
    private TimeLineItems mData;
    private int mLoadStatus = LOADSTATUS_LOADSTOP;// 加载属性， 0：停止加载 1：正在加载 2：全部加载完成
    private TimeLineAdapter.OnOpenPhotoScanPageListener mOnOpenPhotoScanPageListener;

    public TimeLineAdapter(Context context, TimeLineItems data, OnSelectionChangedListener listener, String ownerType) {
        this.mContext = context;
        this.mData = data;
        this.mOnSelectionChangedListener = listener;
        this.mOwnerType = ownerType;
    }

    public int getItemViewType(int position) {
        // Only the last row is the footer. Every other row is a group.
        return position + 1 == this.getItemCount() ? ITEMTYPE_FOOTER : ITEMTYPE_NORMAL;
    }

    public int getmLoadStatus() {
        return this.mLoadStatus;
    }

    /**
     * Rebinds only the last row, the footer, so the new status shows without redrawing the groups.
     */
    public void setLoadStatus(int loadStatus) {
        this.mLoadStatus = loadStatus;
        this.notifyItemChanged(this.getItemCount() - 1);
    }

    /**
     * Holds a single listener, so a later call replaces the earlier one.
     */
    public void addOnOpenPhotoScanPageListener(TimeLineAdapter.OnOpenPhotoScanPageListener listener) {
        this.mOnOpenPhotoScanPageListener = listener;
    }

    // One extra row for the footer, but only when there are items
    public int getItemCount() {
        // With 4 groups the count is 5 and position 4 is the footer. With no groups there are no
        // rows at all, not even the footer.
        return !this.mData.getItems().isEmpty() ? 1 + this.mData.getItems().size() : 0;
    }

    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final TimeLineGridAdapter adapter;
        if (this.getItemViewType(position) == ITEMTYPE_NORMAL) {
            TimeLineAdapter.TimeLineItemViewHolder timeLineItemViewHolder = (TimeLineAdapter.TimeLineItemViewHolder) viewHolder;
            // The group index equals the adapter position, because the footer is the only extra
            // row and it comes last.
            final TimeLineItem timeLineItem = this.mData.getItems().get(position);
            timeLineItemViewHolder.tvTime.setText(timeLineItem.getDate());
            // Only the first group shows the overall photo total from mData.getTotal() and the
            // llOne view. Other rows hide both, so a recycled first-row holder does not carry them
            // over.
            if (position == 0) {
                timeLineItemViewHolder.tvTotal.setVisibility(View.VISIBLE);
                timeLineItemViewHolder.tvTotal.setText(String.format(this.mContext.getString(R.string.cloudalbum_timeline_count), new Object[]{Integer.valueOf(this.mData.getTotal())}));
                timeLineItemViewHolder.llOne.setVisibility(View.VISIBLE);
            } else {
                timeLineItemViewHolder.tvTotal.setVisibility(View.GONE);
                timeLineItemViewHolder.llOne.setVisibility(View.GONE);
            }

            // A new grid adapter is built for this group's photos on every bind. Its callbacks
            // refresh this row by position, open the photo viewer and report selection changes,
            // all through this adapter's listeners, so the photo-scan listener must be registered
            // before a photo is opened.
            adapter = new TimeLineGridAdapter(this.mContext, this.mData.getItems().get(position).getPhotos(), position, new RefreshItemListener() {
                public void refreshItem(int position) {
                    TimeLineAdapter.this.notifyItemChanged(position);
                }

                public void onOpenPhotoScanPage(ArrayList<PhotoExt> photoExts, int position, int totalSize) {
                    TimeLineAdapter.this.mOnOpenPhotoScanPageListener.onOpenPhotoScanPage(photoExts, position, totalSize);
                }

                public void selectionChanged() {
                    TimeLineAdapter.this.mOnSelectionChangedListener.onSelectionChanged();
                }
            }, this.mOwnerType);
            timeLineItemViewHolder.gridView.setAdapter(adapter);
            if (mIsSelecting) {
                timeLineItemViewHolder.ivPoint.setVisibility(View.GONE);
                timeLineItemViewHolder.cbSelector.setVisibility(View.VISIBLE);
                // The listener is removed before setChecked, so restoring the checked state of a
                // recycled holder does not fire selectGroup or unSelectGroup for this position. It
                // is attached again afterwards.
                timeLineItemViewHolder.cbSelector.setOnCheckedChangeListener((OnCheckedChangeListener) null);
                timeLineItemViewHolder.cbSelector.setChecked(mSelectedPositions.contains("" + position));
                timeLineItemViewHolder.cbSelector.setOnCheckedChangeListener(new OnCheckedChangeListener() {
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            TimeLineAdapter.this.selectGroup(position);
                        } else {
                            TimeLineAdapter.this.unSelectGroup(position);
                        }

                        // The owner is told after every check or uncheck, even when the group was
                        // already in that state and nothing changed.
                        TimeLineAdapter.this.mOnSelectionChangedListener.onSelectionChanged();
                    }
                });
            } else {
                timeLineItemViewHolder.ivPoint.setVisibility(View.VISIBLE);
                timeLineItemViewHolder.cbSelector.setVisibility(View.GONE);
            }
        } else {
            TimeLineAdapter.TimeLineFooterViewHolder timeLineFooterViewHolder = (TimeLineAdapter.TimeLineFooterViewHolder) viewHolder;
            // LOADSTOP shows the "load more" text, LOADING shows the spinner, and LOADDONE keeps
            // the "done" text but makes it invisible. Any other value leaves the footer as it was.
            switch (this.getmLoadStatus()) {
                case LOADSTATUS_LOADSTOP:
                    timeLineFooterViewHolder.tvLoadMore.setText(R.string.cloudalbum_timeline_loadmore);
                    timeLineFooterViewHolder.tvLoadMore.setVisibility(View.VISIBLE);
                    timeLineFooterViewHolder.progressBar.setVisibility(View.GONE);
                    break;
                case LOADSTATUS_LOADING:
                    timeLineFooterViewHolder.tvLoadMore.setVisibility(View.GONE);
                    timeLineFooterViewHolder.progressBar.setVisibility(View.VISIBLE);
                    break;
                case LOADSTATUS_LOADDONE:
                    timeLineFooterViewHolder.tvLoadMore.setText(R.string.cloudalbum_timeline_loaddone);
                    timeLineFooterViewHolder.tvLoadMore.setVisibility(View.INVISIBLE);
                    timeLineFooterViewHolder.progressBar.setVisibility(View.GONE);
            }
        }

    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only ITEMTYPE_FOOTER gets the footer layout; every other type inflates a group row.
        return ITEMTYPE_FOOTER == viewType ? new TimeLineAdapter.TimeLineFooterViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.cloudalbum_item_timelinefooter, parent, false)) : new TimeLineAdapter.TimeLineItemViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.cloudalbum_item_timeline, parent, false));
    }

    public boolean isSelecting() {
        return mIsSelecting;
    }

    /**
     * Entering or leaving selection mode always starts with an empty selection. A full refresh
     * then swaps the points for checkboxes, or back, on every row.
     */
    public void setSelecting(boolean isSelecting) {
        mIsSelecting = isSelecting;
        mSelectedPhotoExts.clear();
        mSelectedPositions.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Does nothing if the group is already selected. Photos already present, for example ones
     * picked one by one in the grid, are not added twice, and the row is then rebound to show its
     * new state.
     */
    private void selectGroup(int position) {
        if (!mSelectedPositions.contains("" + position)) {
            mSelectedPositions.add("" + position);
            List photos = this.mData.getItems().get(position).getPhotos();
            Iterator iterator = photos.iterator();

            while (iterator.hasNext()) {
                PhotoExt photo = (PhotoExt) iterator.next();
                if (!mSelectedPhotoExts.contains(photo)) {
                    mSelectedPhotoExts.add(photo);
                }
            }

            this.notifyItemChanged(position);
        }

    }

    private void unSelectGroup(int position) {
        if (mSelectedPositions.contains("" + position)) {
            mSelectedPositions.remove("" + position);
            // removeAll drops every selected photo equal to one in this group, including any that
            // were selected on their own before the group was checked.
            mSelectedPhotoExts.removeAll(this.mData.getItems().get(position).getPhotos());
            this.notifyItemChanged(position);
        }

    }

    /**
     * Returns the shared static list itself, so changes made by the caller change the selection.
     */
    public ArrayList<PhotoExt> getSelectedPhotos() {
        return mSelectedPhotoExts;
    }

    /**
     * Replaces the groups and redraws every row, while the static selection stays as it was.
     */
    public void setData(TimeLineItems timeLineItems) {
        this.mData = timeLineItems;
        this.notifyDataSetChanged();
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    public interface OnOpenPhotoScanPageListener {
        void onOpenPhotoScanPage(ArrayList<PhotoExt> photoExts, int position, int totalSize);
    }

    /**
     * Views of one group row: the bullet point shown outside selection mode, the group checkbox
     * shown inside it, the date, the overall total and the photo grid.
     */
    private class TimeLineItemViewHolder extends ViewHolder {
        private ImageView ivPoint;
        private android.widget.CheckBox cbSelector;
        private TextView tvTime;
        private TextView tvTotal;
        private AutoHeightGridView gridView;
        private View llOne;

        public TimeLineItemViewHolder(View itemView) {
            super(itemView);
            this.initViews(itemView);
        }

        private void initViews(View itemView) {
            this.ivPoint = (ImageView) itemView.findViewById(R.id.iv_timeline_item_point);
            this.cbSelector = (android.widget.CheckBox) itemView.findViewById(R.id.cb_timeline_item_selector);
            this.tvTime = (TextView) itemView.findViewById(R.id.tv_timeline_item_time);
            this.tvTotal = (TextView) itemView.findViewById(R.id.tv_timeline_item_total);
            this.gridView = (AutoHeightGridView) itemView.findViewById(R.id.gv_timeline_item);
            this.llOne = itemView.findViewById(R.id.ll_one);
        }
    }

    private class TimeLineFooterViewHolder extends ViewHolder {
        private TextView tvLoadMore;
        private ProgressBar progressBar;

        public TimeLineFooterViewHolder(View itemView) {
            super(itemView);
            this.initViews(itemView);
        }

        private void initViews(View itemView) {
            this.tvLoadMore = (TextView) itemView.findViewById(R.id.tv_item_timelinefooter);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.pb_item_timelinefooter);
        }
    }
}
