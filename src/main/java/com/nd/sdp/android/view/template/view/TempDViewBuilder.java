/*
 * Inflates the ele_vt_temp_d row layout and binds it from a TempDModel through the nested Holder.
 * buildViewHolder inflates the view and wraps it, and populateView runs on each bind. populateView
 * shows or hides status, duration and end time according to whether their text is empty, and it
 * picks between a periodic-exam tip and a score. Clicks and long clicks on the whole row forward
 * the model's command strings to Event.CMD.
 */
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
import com.nd.sdp.android.view.template.vm.TempDModel;
import com.nd.sdp.android.view.template.vm.TempViewModel;
import com.nd.sdp.imapp.fix.Hack;

public class TempDViewBuilder implements ITempViewBuilder {

    /**
     * The id comes from TypeIdCounter.genIdForType() once, during class initialization, and this
     * builder's rows are keyed by it.
     */
    public static final int VIEW_TYPE_TEMP_D = TypeIdCounter.genIdForType();

    public TempDViewBuilder() {
        // Boolean.FALSE unboxes to false, so this print never executes; the block only references
        // Hack.class, as do the matching blocks below.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View build(LayoutInflater layoutInflater, ViewGroup parent) {
        // Inflating with attachToRoot false uses the parent only for layout params, leaving
        // RecyclerView to add the view.
        return layoutInflater.inflate(R.layout.ele_vt_temp_d, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder buildViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return new Holder(build(layoutInflater, parent));
    }

    public static class Holder extends RecyclerView.ViewHolder implements ITempViewHolder {

        private TextView mTvTitle;
        private ImageView mIvCover;
        private TextView mTvStatus;
        private TextView mTvDuration;
        private TextView mTvScore;
        private TextView mTvEndTime;
        private TextView mTvPeriodTip;

        /**
         * The child views are resolved once per holder, and every later bind writes into these
         * cached references.
         */
        public Holder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mIvCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            mTvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            mTvDuration = (TextView) itemView.findViewById(R.id.tv_duration);
            mTvScore = (TextView) itemView.findViewById(R.id.tv_score);
            mTvEndTime = (TextView) itemView.findViewById(R.id.tv_end_time);
            mTvPeriodTip = (TextView) itemView.findViewById(R.id.tv_periodic_exam_tip);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void populateView(final TempViewModel model) {
            // A model of any other type is ignored, so the row keeps whatever content and
            // listeners it had before.
            if (model instanceof TempDModel) {
                final TempDModel modelD = (TempDModel) model;
                mTvTitle.setText(modelD.getTitle());
                // This row uses the ele_vt_img_default_1 placeholder while Glide loads the cover
                // into mIvCover.
                Glide.with(itemView.getContext())
                        .load(FixedEbpUrl.from(modelD.getCover()))
                        .placeholder(R.drawable.ele_vt_img_default_1)
                        .into(mIvCover);
                if (TextUtils.isEmpty(modelD.getStatus())) {
                    mTvStatus.setVisibility(View.GONE);
                } else {
                    mTvStatus.setVisibility(View.VISIBLE);
                    mTvStatus.setText(modelD.getStatus());
                }

                if (TextUtils.isEmpty(modelD.getDuration())) {
                    mTvDuration.setVisibility(View.GONE);
                } else {
                    mTvDuration.setVisibility(View.VISIBLE);
                    mTvDuration.setText(modelD.getDuration());
                }

                if (TextUtils.isEmpty(modelD.getEndTime())) {
                    mTvEndTime.setVisibility(View.GONE);
                } else {
                    mTvEndTime.setVisibility(View.VISIBLE);
                    mTvEndTime.setText(modelD.getEndTime());
                    // A non-zero icon id is drawn at the left of the end time. Zero removes every
                    // compound drawable, so the previous item's icon is not left behind.
                    if (modelD.getEndTimeIcon() != 0) {
                        mTvEndTime.setCompoundDrawablesWithIntrinsicBounds(modelD.getEndTimeIcon(), 0, 0, 0);
                    } else {
                        mTvEndTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
                // The periodic-exam flag overrides the score: with isPeriodicExam() true and a
                // score of "90", the tip is shown and the score stays hidden. Both branches set
                // the tip's visibility, so a recycled row cannot keep the other state.
                if (modelD.isPeriodicExam()) {
                    mTvPeriodTip.setVisibility(View.VISIBLE);
                    mTvScore.setVisibility(View.GONE);
                } else {
                    mTvPeriodTip.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(modelD.getScore())) {
                        mTvScore.setVisibility(View.GONE);
                    } else {
                        mTvScore.setVisibility(View.VISIBLE);
                        mTvScore.setText(modelD.getScore());
                    }
                }
                // New listeners are attached on each bind and close over the final modelD, so they
                // act on the item the row now shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        Event.CMD.send(v.getContext(), modelD.getItemClickCmd());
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
                        // An empty or null long-click command returns false and leaves the event
                        // unconsumed. Otherwise the command is sent and true reports the press as
                        // handled.
                        if (TextUtils.isEmpty(modelD.getItemLongClickCmd())) {
                            return false;
                        } else {
                            Event.CMD.send(v.getContext(), modelD.getItemLongClickCmd());
                            return true;
                        }
                    }
                });
            }
        }
    }
}
