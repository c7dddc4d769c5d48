package com.nd.sdp.android.view.template.view;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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
import com.nd.sdp.android.view.template.view.widget.RingProgressBar;
import com.nd.sdp.android.view.template.vm.TempAModel;
import com.nd.sdp.android.view.template.vm.TempViewModel;

/**
 * Builds template-A rows (a course being studied): cover, title, the top-right mark, a progress
 * ring, status, the bottom text and the action button, which sends the model's continue command.
 */
public class TempAViewBuilder implements ITempViewBuilder {

    public static final int VIEW_TYPE_TEMP_A = TypeIdCounter.genIdForType();

    @Override
    public View build(LayoutInflater layoutInflater, ViewGroup parent) {
        return layoutInflater.inflate(R.layout.ele_vt_temp_a, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder buildViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return new Holder(build(layoutInflater, parent));
    }

    public static class Holder extends RecyclerView.ViewHolder implements ITempViewHolder {

        private final ImageView mIvCover;
        private final TextView mTvTitle;
        private final TextView mTvTopRight;
        private final RingProgressBar mRpbProgress;
        private final TextView mTvStatus;
        private final TextView mTvDescBottom;
        private final TextView mTvAction;

        public Holder(View itemView) {
            super(itemView);
            mIvCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvTopRight = (TextView) itemView.findViewById(R.id.tv_top_right);
            mRpbProgress = (RingProgressBar) itemView.findViewById(R.id.rpb_progress);
            mTvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            mTvDescBottom = (TextView) itemView.findViewById(R.id.tv_desc_bottom);
            mTvAction = (TextView) itemView.findViewById(R.id.tv_action);
        }

        @Override
        public void populateView(TempViewModel model) {
            if (!(model instanceof TempAModel)) {
                return;
            }
            final TempAModel modelA = (TempAModel) model;
            Glide.with(itemView.getContext())
                    .load(FixedEbpUrl.from(modelA.getCover()))
                    .placeholder(R.drawable.ele_vt_img_default_1)
                    .into(mIvCover);
            mTvTitle.setText(modelA.getTitle());
            mTvTopRight.setVisibility(modelA.isTopRightVisible() ? View.VISIBLE : View.GONE);
            mTvTopRight.setText(modelA.getTopRightText());
            mRpbProgress.setPerCent(modelA.getProgress());
            mTvStatus.setText(modelA.getStatus());
            mTvDescBottom.setText(modelA.getDescBottom());
            mTvAction.setVisibility(TextUtils.isEmpty(modelA.getAction()) ? View.GONE : View.VISIBLE);
            mTvAction.setText(modelA.getAction());
            mTvAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Event.CMD.send(v.getContext(), modelA.getContinueClickCmd());
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Event.CMD.send(v.getContext(), modelA.getItemClickCmd());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (TextUtils.isEmpty(modelA.getItemLongClickCmd())) {
                        return false;
                    }
                    Event.CMD.send(v.getContext(), modelA.getItemLongClickCmd());
                    return true;
                }
            });
        }
    }
}
