package com.nd.sdp.live.impl.list.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.live.core.play.entity.BannerEntity;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.impl.base.pullrefresh.PullRefreshAdapter;
import com.nd.sdp.live.impl.list.viewholder.BannerViewHolder;
import com.nd.sdp.live.impl.list.viewholder.BroadcastViewHolder;
import com.nd.sdp.live.impl.list.viewholder.ProgressViewHolder;
import com.nd.sdp.live.impl.play.SmartLivePlayActivity;

import java.util.List;

/**
 * The live list: the banners in the first row (when there are any), then a card a live, then a
 * progress row while more may come. A card opens the live; its subscribe button keeps the live's
 * subscription in step.
 */
public class BroadcastListAdapter extends PullRefreshAdapter<VideoLiveBroadcast> implements BroadcastViewHolder.OnClickWork {
    public static final int TYPE_PROGRESS = -999;
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_DATA = 1;

    private final Context context;
    private final List<BannerEntity> banners;
    private long serverTime;

    public BroadcastListAdapter(@NonNull Context context, List<BannerEntity> banners, List<VideoLiveBroadcast> data) {
        super(context, data);
        this.context = context;
        this.banners = banners;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    private int bannerRows() {
        return banners == null || banners.isEmpty() ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return super.getItemCount() + bannerRows();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < bannerRows()) {
            return TYPE_BANNER;
        }
        return position - bannerRows() < data.size() ? TYPE_DATA : TYPE_PROGRESS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_BANNER) {
            return new BannerViewHolder(mLayoutInflater.inflate(R.layout.live_list_item_banner, parent, false));
        } else if (viewType == TYPE_DATA) {
            BroadcastViewHolder holder = new BroadcastViewHolder(
                    mLayoutInflater.inflate(R.layout.live_list_item_broadcast, parent, false), serverTime, this);
            holder.itemView.setOnClickListener(holder);
            return holder;
        }
        return new ProgressViewHolder(mLayoutInflater.inflate(R.layout.live_common_list_progress, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder) holder).bindData(banners);
        } else if (holder instanceof BroadcastViewHolder) {
            ((BroadcastViewHolder) holder).serverTime = serverTime;
            ((BroadcastViewHolder) holder).bindData(data.get(position - bannerRows()));
        }
    }

    @Override
    public void onItemClick(View v, VideoLiveBroadcast videoLiveBroadcast) {
        SmartLivePlayActivity.startLivePlay(context, videoLiveBroadcast);
    }

    @Override
    public void onSubscribeClick(int bid, boolean subscribeState) {
        for (VideoLiveBroadcast broadcast : data) {
            if (broadcast.getBid() == bid) {
                broadcast.setSubscribe(subscribeState);
            }
        }
    }
}
