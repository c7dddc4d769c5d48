/*
 * Inflates the ele_vt_temp_e row layout and binds it from a TempAModel: cover image, title, the
 * first tag, a ring progress bar, status and two lines of text. buildViewHolder wraps a freshly
 * inflated view in Holder. populateView, called on every bind, overwrites each of those views and
 * registers new click and long-click listeners that pass the model's commands to Event.CMD.
 */
package com.nd.sdp.android.view.template.view;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;
import com.nd.sdp.android.view.template.ITempViewHolder;
import com.nd.sdp.android.view.template.TypeIdCounter;
import com.nd.sdp.android.view.template.event.Event;
import com.nd.sdp.android.view.template.view.widget.RingPlayProgressBar;
import com.nd.sdp.android.view.template.vm.TempAModel;
import com.nd.sdp.android.view.template.vm.TempViewModel;
import com.nd.sdp.imapp.fix.Hack;

public class TempEViewBuilder implements ITempViewBuilder {

    /**
     * The view type id is drawn from TypeIdCounter.genIdForType() once, at class initialization.
     */
    public static final int VIEW_TYPE_TEMP_E = TypeIdCounter.genIdForType();

    public TempEViewBuilder() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View build(LayoutInflater layoutInflater, ViewGroup parent) {
        // attachToRoot is false so the parent only provides layout params; RecyclerView adds the
        // inflated view itself.
        return layoutInflater.inflate(R.layout.ele_vt_temp_e, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder buildViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return new Holder(build(layoutInflater, parent));
    }

    public static class Holder extends RecyclerView.ViewHolder implements ITempViewHolder {
        private TextView mTvTitle;
        private ImageView mIvCover;
        private TextView mTvTag;
        private LinearLayout mLlProgress;
        private RingPlayProgressBar mPbProgress;
        private TextView mTvStudyHour;
        private TextView mTvDescBottom;
        private TextView mTvStatus;

        public Holder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mIvCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            mTvTag = (TextView) itemView.findViewById(R.id.tv_type);
            mLlProgress = (LinearLayout) itemView.findViewById(R.id.ll_progress);
            mPbProgress = (RingPlayProgressBar) itemView.findViewById(R.id.rppb_progress);
            mTvStudyHour = (TextView) itemView.findViewById(R.id.tv_study_hour);
            mTvDescBottom = (TextView) itemView.findViewById(R.id.tv_last_record);
            mTvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void populateView(final TempViewModel model) {
            // Only a TempAModel is bound here; any other model leaves the row as it was.
            if (model instanceof TempAModel) {
                final TempAModel modelA = (TempAModel) model;
                Glide.with(itemView.getContext())
                        .load(FixedEbpUrl.from(modelA.getCover()))
                        .placeholder(R.drawable.ele_vt_img_default_3)
                        .into(mIvCover);
                mTvTitle.setText(modelA.getTitle());
                // Only the first tag is shown: tags ["A", "B"] display "A", while a null or empty
                // list hides the tag view.
                if (modelA.getTags() != null && !modelA.getTags().isEmpty()) {
                    mTvTag.setVisibility(View.VISIBLE);
                    mTvTag.setText(modelA.getTags().get(0));
                } else {
                    mTvTag.setVisibility(View.GONE);
                }
                // Progress, status and the two text lines are written unconditionally on each
                // bind, so none keeps a previous item's value. Their visibility is left as the
                // layout sets it.
                mPbProgress.setProgress(modelA.getProgress());
                mTvStatus.setText(modelA.getStatus());
                // The study-hour view shows the model's descBottom text, while the view held in
                // mTvDescBottom shows the action title.
                mTvStudyHour.setText(modelA.getDescBottom());
                // A null or empty action title becomes "", so the view is cleared rather than
                // keeping earlier text.
                mTvDescBottom.setText(TextUtils.isEmpty(modelA.getActionTitle()) ? "" : modelA.getActionTitle());
                // The listeners are swapped on every bind and capture the final modelA, so each
                // tap sends the current item's command.
                itemView.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        Event.CMD.send(v.getContext(), modelA.getItemClickCmd());
                    }
                });
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public boolean onLongClick(View v) {
                        // Without a long-click command this returns false so the press is not
                        // consumed; otherwise it sends the command and returns true.
                        if (TextUtils.isEmpty(modelA.getItemLongClickCmd())) {
                            return false;
                        } else {
                            Event.CMD.send(v.getContext(), modelA.getItemLongClickCmd());
                            return true;
                        }
                    }
                });
            }
        }
    }

}
