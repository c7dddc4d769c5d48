/*
 * RecyclerView adapter listing archived broadcasts, each row showing a banner image, name,
 * formatted duration and peak count. While more pages may exist, one extra loading row follows the
 * data. getItemCount and getItemViewType both read mHasMoreData, which keeps that footer after the
 * last item. addData appends a page and notifies only the inserted range, and a tap on a data row
 * is forwarded to the IAdapterWorker given at construction.
 */
package com.nd.sdp.live.impl.mmyzone.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsavio.smartbaseutils.utils.TimeUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;

import java.lang.ref.WeakReference;
import java.util.List;

public class MyArchiveLiveAdapter extends RecyclerView.Adapter {

    /**
     * Footer view type; onCreateViewHolder inflates the progress row for any type other than
     * TYPE_DATA.
     */
    public static final int TYPE_PROGRESS = -999;
    public static final int TYPE_DATA = 1;
    private WeakReference<Context> wContext;
    /**
     * The caller's list itself, not a copy; addData appends to it, so the caller sees the same
     * changes.
     */
    private final List<VideoLiveBroadcast> mValues;
    @NonNull
    private LayoutInflater mLayoutInflater;
    private boolean mHasMoreData = true;
    private IAdapterWorker iAdapterWorker;

    public interface IAdapterWorker {
        void onArchiveItemClick(VideoLiveBroadcast entity);
    }

    public MyArchiveLiveAdapter(Context context, List<VideoLiveBroadcast> items, IAdapterWorker iWorker) {
        mValues = items;
        this.iAdapterWorker = iWorker;
        wContext = new WeakReference<>(context);
        // The inflater is taken once from the context and reused for every row.
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        if (viewType == TYPE_DATA) {
            view = mLayoutInflater.inflate(R.layout.live_mmyzone_my_archieve_item, parent, false);
            holder = new DataViewHolder(view);
        } else {
            view = mLayoutInflater.inflate(R.layout.live_common_list_progress, parent, false);
            holder = new ProgressViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Footer rows need no data bound. For data rows the position always indexes mValues,
        // because the footer only ever takes the position after the last item.
        if (holder instanceof ProgressViewHolder) {

        } else if (holder instanceof DataViewHolder) {
            DataViewHolder dataViewHolder = (DataViewHolder) holder;
            dataViewHolder.bindData(mValues.get(position));
        }
    }

    @UiThread
    public void addData(List<VideoLiveBroadcast> listData) {
        // Insertion starts at the old size, the footer's former position, so the footer moves down
        // after the new rows; an empty list notifies a zero-length range.
        int oldSize = mValues.size();
        mValues.addAll(listData);
        notifyItemRangeInserted(oldSize, listData.size());
    }

    @Override
    public int getItemCount() {
        // E.g. 10 items with more data pending gives 11 rows, the last one (position 10) being the
        // footer.
        return mValues.size() + (mHasMoreData ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == getItemCount() - 1 && mHasMoreData) {
            return TYPE_PROGRESS;
        } else {
            return TYPE_DATA;
        }
    }

    @UiThread
    public void setHasMoreData(boolean hasMoreData) {
        // Only the flag changes; no notify call is made here, so the row count and footer follow
        // on the next change notification.
        mHasMoreData = hasMoreData;
    }

    protected class DataViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private ImageView ivPhoto;
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvCount;

        public DataViewHolder(View view) {
            super(view);
            mView = view;
            ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvCount = (TextView) view.findViewById(R.id.tv_count);
        }

        public void bindData(final VideoLiveBroadcast broadcast) {
            SmartLiveSDPManager.displayImage(ivPhoto, broadcast.getBanner_url());
            tvTitle.setText(broadcast.getName());
            String calString = TimeUtils.second2String(broadcast.getDuration());
            tvTime.setText(calString);
            tvCount.setText(String.valueOf(broadcast.getPeak()));
            // Set on every bind so a recycled view reports the broadcast it currently shows rather
            // than the one it held before.
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iAdapterWorker.onArchiveItemClick(broadcast);
                }
            });

        }
    }

    protected class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressViewHolder(View itemView) {
            super(itemView);
        }
    }
}
