/*
 * RecyclerView adapter listing the user's current broadcasts, with the same trailing loading row
 * as the archive list plus three action buttons per row. bindData fills each row and doButton
 * picks which buttons show. A broadcast counts as expired once 24 hours have passed since its
 * begin time, judged against serverTime, which the caller supplies through setServerTime before
 * binding. Role flags from RbacFactory can then hide buttons, and each button forwards its
 * broadcast to the matching IWorker callback. removeData drops one broadcast by id and redraws the
 * whole list.
 */
package com.nd.sdp.live.impl.mmyzone.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsavio.smartbaseutils.utils.AppDebugUtils;
import com.torsavio.smartbaseutils.utils.TimeUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.core.rbac.RbacFactory;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.List;

public class MyPresentLiveAdapter extends RecyclerView.Adapter {

    public static final int TYPE_PROGRESS = -999;
    public static final int TYPE_DATA = 1;
    private WeakReference<Context> wContext;
    /**
     * The caller's list itself, shared rather than copied; addData and removeData change it in
     * place.
     */
    private final List<VideoLiveBroadcast> mValues;
    @NonNull
    private LayoutInflater mLayoutInflater;
    private boolean mHasMoreData = true;
    private IWorker iWorker;
    /**
     * Server clock in epoch milliseconds used for the expiry test; it stays 0 until setServerTime
     * is called.
     */
    private long serverTime;

    /**
     * Callbacks for the over-date, enter and finish buttons; each receives the broadcast of the
     * row that was tapped.
     */
    public interface IWorker {
        void onClickOverDate(VideoLiveBroadcast object);
        void onClickStartLive(VideoLiveBroadcast object);
        void onClickAchieveLive(VideoLiveBroadcast object);
    }

    public MyPresentLiveAdapter(Context context, List<VideoLiveBroadcast> items, IWorker iWorker) {
        mValues = items;
        wContext = new WeakReference<>(context);
        mLayoutInflater = LayoutInflater.from(context);
        this.iWorker = iWorker;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View view;
        if (viewType == TYPE_DATA) {
            view = mLayoutInflater.inflate(R.layout.live_mmyzone_my_present_item, parent, false);
            holder = new DataViewHolder(view);
        } else {
            view = mLayoutInflater.inflate(R.layout.live_common_list_progress, parent, false);
            holder = new ProgressViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Footer rows need no data; data positions always index mValues because the footer only
        // follows the last item.
        if (holder instanceof ProgressViewHolder) {

        } else if (holder instanceof DataViewHolder) {
            DataViewHolder dataViewHolder = (DataViewHolder) holder;
            dataViewHolder.bindData(mValues.get(position));
        }
    }

    @UiThread
    public void addData(List<VideoLiveBroadcast> listData) {
        int oldSize = mValues.size();
        mValues.addAll(listData);
        // Inserted rows start at the footer's old position, so the footer stays last.
        notifyItemRangeInserted(oldSize, listData.size());
    }

    @UiThread
    public void removeData(int bid) {
        // Only the first broadcast with the given bid is removed, and the break also stops the
        // loop from indexing past the shortened list. notifyDataSetChanged runs even when no bid
        // matched.
        int oldSize = mValues.size();
        for (int i = 0; i < oldSize; i++) {
            if (bid == mValues.get(i).getBid()) {
                mValues.remove(i);
                break;
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One extra footer row while more data may exist, e.g. 5 items give 6 rows.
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
        // No notify call here; the footer appears or disappears with the next change notification.
        mHasMoreData = hasMoreData;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    protected class DataViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private ImageView ivPhoto;
        private TextView tvTitle;
        private TextView tvTime;
        private Button btnEnter;
        private Button btnFinish;
        private Button btnOverData;

        public DataViewHolder(View view) {
            super(view);
            mView = view;
            ivPhoto = (ImageView) view.findViewById(R.id.iv_photo);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            btnEnter = (Button) view.findViewById(R.id.btn_enter);
            btnFinish = (Button) view.findViewById(R.id.btn_finish);
            btnOverData = (Button) view.findViewById(R.id.btn_over_data);
        }

        public void bindData(final VideoLiveBroadcast broadcast) {
            SmartLiveSDPManager.displayImage(ivPhoto, broadcast.getBanner_url());
            tvTitle.setText(broadcast.getName());
            // If the begin time cannot be parsed, the row shows a friendly date for the current
            // time plus 90,000,000 ms (25 hours) instead.
            try {
                tvTime.setText(broadcast.getFriendlyBeginTime());
            } catch (ParseException e) {
                tvTime.setText(TimeUtils.getFriendlyDate(System.currentTimeMillis() + 90000000l));
            }
            doButton(broadcast);
        }

        private void doButton(final VideoLiveBroadcast broadcast) {
            // Stays 0 when parsing fails, which makes the row count as expired for any serverTime
            // of 0 or more.
            long overDateMillis = 0;
            try {
                // The expiry point is the begin time plus 24 hours, e.g. a 10:00 start expires at
                // 10:00 the next day.
                overDateMillis = TimeUtils.getMillis(broadcast.getBegin_time(), "yyyy-MM-dd'T'HH:mm:ss.SSSz") + 24 * 60 * 60 * 1000;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            AppDebugUtils.get().logd(getClass().getSimpleName(), "是否过期：" + (overDateMillis >= serverTime));

            // Exactly one of three states: expired (equality with serverTime already counts) shows
            // only the over-date button with the title in color4; an active broadcast shows only
            // enter; otherwise enter and finish both show.
            if (overDateMillis <= serverTime) {
                tvTitle.setTextColor(wContext.get().getResources().getColor(R.color.color4));
                btnEnter.setVisibility(View.GONE);
                btnFinish.setVisibility(View.GONE);
                btnOverData.setVisibility(View.VISIBLE);
            } else if (broadcast.isActivate()) {
                tvTitle.setTextColor(wContext.get().getResources().getColor(R.color.color1));
                btnEnter.setVisibility(View.VISIBLE);
                btnFinish.setVisibility(View.GONE);
                btnOverData.setVisibility(View.GONE);
            } else {
                tvTitle.setTextColor(wContext.get().getResources().getColor(R.color.color1));
                btnEnter.setVisibility(View.VISIBLE);
                btnFinish.setVisibility(View.VISIBLE);
                btnOverData.setVisibility(View.GONE);
            }

            // Role checks run after the state choice and can only hide buttons, so an expired row
            // with CLOSE_ARCHIVE_LIVE false shows no button at all.
            if (!RbacFactory.CLOSE_EDIT_LIVE) {
                btnEnter.setVisibility(View.GONE);
            }

            if (!RbacFactory.CLOSE_ARCHIVE_LIVE) {
                btnFinish.setVisibility(View.GONE);
                btnOverData.setVisibility(View.GONE);
            }

            // Listeners are reset on every bind so recycled rows act on their current broadcast;
            // with a null iWorker the taps do nothing.
            btnEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iWorker != null) {
                        iWorker.onClickStartLive(broadcast);
                    }
                }
            });

            btnFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iWorker != null) {
                        iWorker.onClickAchieveLive(broadcast);
                    }
                }
            });

            btnOverData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iWorker != null) {
                        iWorker.onClickOverDate(broadcast);
                    }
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
