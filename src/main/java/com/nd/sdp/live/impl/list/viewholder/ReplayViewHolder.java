/*
 * Binds one recorded replay to a list row and opens the replay player when the row is tapped.
 * bindData stores the entity and fills in the duration, title, record date, presenter and banner.
 * onClick reads that stored entity, so a row must be bound before it can be tapped.
 */
package com.nd.sdp.live.impl.list.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsavio.smartbaseutils.utils.TimeUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.core.play.entity.ReplayEntity;
import com.nd.sdp.live.impl.play.SmartLivePlayActivity;

import java.text.ParseException;

public class ReplayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private static final int[] STATUS_RES_ARRAY = new int[]{
                R.string.live_status_not_begin, R.string.live_status_broadcasting, R.string.live_status_end};
    private static final int[] STATUS_RES_BG = new int[]{R.drawable.live_status_not_begin_bg,
                    R.drawable.live_status_broadcasting_bg,
                    R.drawable.live_status_end_bg};


    public final TextView mTvDuring;
    public final TextView mTvTitle;
    public final ImageView mImageView;
    public final TextView mTvTime;
    public final TextView mTvCreater;
    /**
     * Set by bindData and read by onClick; null until the first bind.
     */
    private ReplayEntity mReplayEntity;

    public ReplayViewHolder(View itemView) {
        super(itemView);
        mTvDuring = (TextView) itemView.findViewById(R.id.tvDuring);
        mTvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
        mImageView = (ImageView) itemView.findViewById(R.id.ivBroadcast);
        mTvTime = (TextView) itemView.findViewById(R.id.tvTime);
        mTvCreater = (TextView) itemView.findViewById(R.id.tvCreater);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void bindData(ReplayEntity replayEntity) {
        mReplayEntity = replayEntity;
        // Duration is held in seconds and converted to milliseconds for formatting, for example 90
        // becomes 90000.
        mTvDuring.setText(TimeUtils.millis2TimeString(mReplayEntity.getDuration() * 1000L));
        mTvTitle.setText(mReplayEntity.getName());
        //TODO 如果发现没有时间要不就用创建时间
        try {
            mTvTime.setText(TimeUtils.getAppFriendlyDate(mReplayEntity.getRecordTime()));
        } catch (ParseException e) {
            // No date is shown when the record time cannot be parsed.
            mTvTime.setText("");
        }
        mTvCreater.setText(mReplayEntity.getPresenter());
        SmartLiveSDPManager.displayImage(mImageView, mReplayEntity.getBannerPath());
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The listener is set only on the item view, so the player is started from that view's
        // context with the entity from the latest bind.
        SmartLivePlayActivity.startLiveReplay(itemView.getContext(), mReplayEntity);
    }
}
