package com.nd.sdp.android.view.template.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;
import com.nd.sdp.android.view.template.ITempViewHolder;
import com.nd.sdp.android.view.template.TypeIdCounter;
import com.nd.sdp.android.view.template.event.Event;
import com.nd.sdp.android.view.template.vm.TempBModel;
import com.nd.sdp.android.view.template.vm.TempViewModel;

/**
 * Builds template-B rows (a train or specialty to join): cover, title, description, study hours
 * with their icon and the number of learners.
 */
public class TempBViewBuilder implements ITempViewBuilder {

    public static final int VIEW_TYPE_TEMP_B = TypeIdCounter.genIdForType();

    @Override
    public View build(LayoutInflater layoutInflater, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.ele_vt_temp_b, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder buildViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return new Holder(build(layoutInflater, parent));
    }

    public static class Holder extends RecyclerView.ViewHolder implements ITempViewHolder {

        private final ImageView mIvCover;
        private final TextView mTvTitle;
        private final TextView mTvDescription;
        private final TextView mTvHour;
        private final TextView mTvUserCount;

        public Holder(View itemView) {
            super(itemView);
            mIvCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvDescription = (TextView) itemView.findViewById(R.id.tv_description);
            mTvHour = (TextView) itemView.findViewById(R.id.tv_hour);
            mTvUserCount = (TextView) itemView.findViewById(R.id.tv_user_count);
        }

        @Override
        public void populateView(TempViewModel model) {
            if (!(model instanceof TempBModel)) {
                return;
            }
            final TempBModel modelB = (TempBModel) model;
            Glide.with(itemView.getContext())
                    .load(FixedEbpUrl.from(modelB.getCover()))
                    .placeholder(R.drawable.ele_vt_img_default_1)
                    .into(mIvCover);
            mTvTitle.setText(modelB.getTitle());
            mTvDescription.setText(modelB.getDescription());
            mTvHour.setText(modelB.getHour());
            mTvHour.setCompoundDrawablesWithIntrinsicBounds(modelB.getHourIcon(), 0, 0, 0);
            mTvUserCount.setText(modelB.getUserCount());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Event.CMD.send(v.getContext(), modelB.getItemClickCmd());
                }
            });
        }
    }
}
