/*
 * Binds one replay segment into a recycled grid cell. It sets a tag chosen by segment type, a
 * duration, a title and a banner image. A click on the image hands the segment to the fragment
 * callback, and setSelectedColor recolours the title so a chosen item can stand out.
 */
package com.nd.sdp.live.impl.list.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsavio.smartbaseutils.utils.TimeUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.live.core.base.model.SmartLiveSDPManager;
import com.nd.sdp.live.core.play.entity.ReplaySegment;
import com.nd.sdp.live.impl.play.infs.ISegmentFragmentCallback;

public class ReplaySegmentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private ImageView segImage;
    private TextView tvTitle;
    private TextView tvDuration;
    private TextView tvTag;

    public ReplaySegmentViewHolder(View itemView) {
        super(itemView);
        segImage = (ImageView) itemView.findViewById(R.id.ivBroadcast);
        tvTag = (TextView) itemView.findViewById(R.id.tvTag);
        tvDuration = (TextView) itemView.findViewById(R.id.tvDuration);
        tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * A null segment changes nothing, so a recycled holder then keeps the views from its previous
     * binding.
     */
    public void bindData(final ReplaySegment segment, final ISegmentFragmentCallback callback) {
        if (segment != null) {
            // Only a type equal to the CLIP value gets the clip label; any other value gets the
            // full-replay label.
            tvTag.setText((ReplaySegment.SegmentType.CLIP.getValue().equals(segment.getType())) ? R.string.ndl_replay_segment_clip : R.string.ndl_replay_segment_full);
            // A new listener is created on each bind and captures this segment, so a recycled
            // holder always reports the segment it currently shows.
            segImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onDisplayInnerItemClick(segment);
                }
            });
            // The duration is taken as seconds and scaled to milliseconds, for example 90 becomes
            // 90000. The long literal makes the product long, so large values do not overflow int.
            tvDuration.setText(TimeUtils.millis2TimeString(segment.getDuration() * 1000L));
            tvTitle.setText(segment.getTitle());
            SmartLiveSDPManager.displayImage(segImage, segment.getBannerPath());
        }
    }

    public void setSelectedColor(int color) {
        tvTitle.setTextColor(color);
    }
}
