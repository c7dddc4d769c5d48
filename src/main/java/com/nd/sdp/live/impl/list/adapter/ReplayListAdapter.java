package com.nd.sdp.live.impl.list.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.live.core.play.entity.BannerEntity;
import com.nd.sdp.live.core.play.entity.ReplayEntity;
import com.nd.sdp.live.impl.base.pullrefresh.PullRefreshAdapter;
import com.nd.sdp.live.impl.list.viewholder.BannerViewHolder;
import com.nd.sdp.live.impl.list.viewholder.ProgressViewHolder;
import com.nd.sdp.live.impl.list.viewholder.ReplayViewHolder;

import java.util.List;

/**
 * The replay list: the banners in the first row (when there are any), then a card a replay
 * (which opens it), then a progress row while more may come.
 */
public class ReplayListAdapter extends PullRefreshAdapter<ReplayEntity> {
    public static final int TYPE_PROGRESS = -999;
    public static final int TYPE_BANNER = 0;
    public static final int TYPE_DATA = 1;

    private final List<BannerEntity> banners;

    public ReplayListAdapter(@NonNull Context context, List<BannerEntity> banners, List<ReplayEntity> data, boolean hasMore) {
        super(context, data);
        this.banners = banners;
        setHasMoreData(hasMore);
    }

    public void addData(List<ReplayEntity> listData, boolean hasMore) {
        setHasMoreData(hasMore);
        addData(listData);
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
            return new ReplayViewHolder(mLayoutInflater.inflate(R.layout.live_list_item_replay, parent, false));
        }
        return new ProgressViewHolder(mLayoutInflater.inflate(R.layout.live_common_list_progress, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder) holder).bindData(banners);
        } else if (holder instanceof ReplayViewHolder) {
            ((ReplayViewHolder) holder).bindData(data.get(position - bannerRows()));
        }
    }
}
