/*
 * Builds and binds one RecyclerView row type: the builder inflates the ele_vt_temp_c layout and
 * wraps it in a Holder, whose populateView fills the row from a TempCModel. The adapter calls
 * buildViewHolder for each new row and populateView on each bind. Every optional text field is
 * hidden when its text is empty and shown otherwise, so a recycled row never keeps an earlier
 * item's visibility. Clicks and long clicks on the row send the model's command strings through
 * Event.CMD.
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
import com.nd.sdp.android.view.template.vm.TempCModel;
import com.nd.sdp.android.view.template.vm.TempViewModel;
import com.nd.sdp.imapp.fix.Hack;

public class TempCViewBuilder implements ITempViewBuilder {

    /**
     * The view type id is taken once from TypeIdCounter.genIdForType() when the class is
     * initialized, so it stays fixed for the life of the process.
     */
    public static final int VIEW_TYPE_TEMP_C = TypeIdCounter.genIdForType();

    public TempCViewBuilder() {
        // Boolean.FALSE unboxes to false, so the print never runs and the block only refers to
        // Hack.class; the holder and listener initializers repeat the same pattern.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View build(LayoutInflater layoutInflater, ViewGroup parent) {
        // attachToRoot is false: the parent supplies layout params, but RecyclerView attaches the
        // view itself when it lays out the row.
        return layoutInflater.inflate(R.layout.ele_vt_temp_c, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder buildViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return new Holder(build(layoutInflater, parent));
    }

    public static class Holder extends RecyclerView.ViewHolder implements ITempViewHolder {

        private TextView mTvTitle;
        private ImageView mIvCover;
        private TextView mTvStatus;
        private TextView mTvScore;
        private TextView mTvEndTime;
        private TextView mTvUserCount;

        /**
         * Each child view is looked up once here, so populateView reuses these references on every
         * bind instead of searching the tree again.
         */
        public Holder(View itemView) {
            super(itemView);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mIvCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            mTvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            mTvScore = (TextView) itemView.findViewById(R.id.tv_score);
            mTvEndTime = (TextView) itemView.findViewById(R.id.tv_end_time);
            mTvUserCount = (TextView) itemView.findViewById(R.id.tv_user_count);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void populateView(final TempViewModel model) {
            // Any other model type leaves the row untouched, including its text and the listeners
            // from an earlier bind.
            if (model instanceof TempCModel) {
                final TempCModel modelC = (TempCModel) model;
                mTvTitle.setText(modelC.getTitle());
                // Glide replaces any pending request on mIvCover, so a recycled row does not
                // receive the previous item's image. The placeholder shows until the cover
                // arrives.
                Glide.with(itemView.getContext())
                        .load(FixedEbpUrl.from(modelC.getCover()))
                        .placeholder(R.drawable.ele_vt_img_default_2)
                        .into(mIvCover);
                if (TextUtils.isEmpty(modelC.getStatus())) {
                    mTvStatus.setVisibility(View.GONE);
                } else {
                    mTvStatus.setVisibility(View.VISIBLE);
                    mTvStatus.setText(modelC.getStatus());
                }
                if (TextUtils.isEmpty(modelC.getScore())) {
                    mTvScore.setVisibility(View.GONE);
                } else {
                    mTvScore.setVisibility(View.VISIBLE);
                    mTvScore.setText(modelC.getScore());
                }
                if (TextUtils.isEmpty(modelC.getEndTime())) {
                    mTvEndTime.setVisibility(View.GONE);
                } else {
                    mTvEndTime.setVisibility(View.VISIBLE);
                    mTvEndTime.setText(modelC.getEndTime());
                    // A non-zero resource id is drawn to the left of the text. Zero clears all
                    // four compound drawables, so a recycled row does not keep the previous item's
                    // icon.
                    if (modelC.getEndTimeIcon() != 0) {
                        mTvEndTime.setCompoundDrawablesWithIntrinsicBounds(modelC.getEndTimeIcon(), 0, 0, 0);
                    } else {
                        mTvEndTime.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    }
                }
                if (TextUtils.isEmpty(modelC.getUserCount())) {
                    mTvUserCount.setVisibility(View.GONE);
                } else {
                    mTvUserCount.setVisibility(View.VISIBLE);
                    mTvUserCount.setText(modelC.getUserCount());
                    // Unlike the end time, a zero icon id here falls back to the ele_vt_ic_user
                    // drawable instead of clearing the icon.
                    if (modelC.getUserCountIcon() != 0) {
                        mTvUserCount.setCompoundDrawablesWithIntrinsicBounds(modelC.getUserCountIcon(), 0, 0, 0);
                    } else {
                        mTvUserCount.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ele_vt_ic_user, 0, 0, 0);
                    }
                }

                // The listeners are replaced on every bind and capture the final modelC, so a tap
                // sends the command of the item currently shown.
                itemView.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        Event.CMD.send(v.getContext(), modelC.getItemClickCmd());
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
                        // With no long-click command the method returns false, which leaves the
                        // press unconsumed so default long-press handling still applies. Returning
                        // true marks it handled after the command is sent.
                        if (TextUtils.isEmpty(modelC.getItemLongClickCmd())) {
                            return false;
                        } else {
                            Event.CMD.send(v.getContext(), modelC.getItemLongClickCmd());
                            return true;
                        }
                    }
                });
            }
        }

    }
}
