package com.nd.sdp.live.impl.list.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.live.core.play.entity.ReplaySegment;
import com.nd.sdp.live.impl.base.pullrefresh.PullRefreshAdapter;
import com.nd.sdp.live.impl.list.viewholder.ProgressViewHolder;
import com.nd.sdp.live.impl.play.infs.ISegmentFragmentCallback;

import java.util.List;

/**
 * The segments of a replay: a card a segment, the one playing (the focused one) with its title in
 * the highlight colour; a click hands the segment to the callback.
 */
public class ReplaySegmentListAdapter extends PullRefreshAdapter<ReplaySegment> {
    private static final int TYPE_PROGRESS = -999;
    private static final int TYPE_DATA = 1;

    private final Context context;
    private final ISegmentFragmentCallback callback;
    private int focusItemID = -1;

    public ReplaySegmentListAdapter(@NonNull Context context, ISegmentFragmentCallback callback, List<ReplaySegment> data) {
        super(context, data);
        this.context = context;
        this.callback = callback;
    }

    public void setFocusItemID(int segmentId) {
        focusItemID = segmentId;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return position < data.size() ? TYPE_DATA : TYPE_PROGRESS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_DATA) {
            return new ReplaySegmentViewHolder(mLayoutInflater.inflate(R.layout.live_list_item_replay_segment, parent, false));
        }
        return new ProgressViewHolder(mLayoutInflater.inflate(R.layout.live_common_list_progress, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReplaySegmentViewHolder) {
            ReplaySegment segment = data.get(position);
            ReplaySegmentViewHolder segmentHolder = (ReplaySegmentViewHolder) holder;
            segmentHolder.bindData(segment, callback);
            segmentHolder.setSelectedColor(ContextCompat.getColor(context,
                    segment.getSegment_id() == focusItemID ? R.color.color14 : android.R.color.black));
        }
    }
}
