/*
 * Provides a row for items bound through UnknownModel: it inflates ele_vt_unknown and fills only a
 * cover, a title and a description. buildViewHolder wraps the inflated view in Holder, and
 * populateView writes the model's values into the cached views on each bind. The Holder registers
 * no click or long-click listeners, so this code sends no command when the row is tapped.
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
import com.nd.sdp.android.view.template.vm.TempViewModel;
import com.nd.sdp.android.view.template.vm.UnknownModel;
import com.nd.sdp.imapp.fix.Hack;

public class UnknownViewBuilder implements ITempViewBuilder {

    /**
     * The id is generated once by TypeIdCounter.genIdForType() when the class is first
     * initialized.
     */
    public static final int VIEW_TYPE_UNKNOWN = TypeIdCounter.genIdForType();

    public UnknownViewBuilder() {
        // Boolean.FALSE unboxes to false, so the print is never reached; the block only mentions
        // Hack.class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public View build(LayoutInflater layoutInflater, ViewGroup parent) {
        // attachToRoot is false: the parent gives layout params and RecyclerView attaches the row.
        return layoutInflater.inflate(R.layout.ele_vt_unknown, parent, false);
    }

    @Override
    public RecyclerView.ViewHolder buildViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        return new Holder(build(layoutInflater, parent));
    }

    public static class Holder extends RecyclerView.ViewHolder implements ITempViewHolder {

        private ImageView mIvCover;
        private TextView mTvTitle;
        private TextView mTvDescription;

        public Holder(View itemView) {
            super(itemView);
            mIvCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvDescription = (TextView) itemView.findViewById(R.id.tv_description);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void populateView(TempViewModel model) {
            // A model that is not an UnknownModel is skipped, leaving the row's previous content
            // in place.
            if (model instanceof UnknownModel) {
                UnknownModel modelUnknown = (UnknownModel) model;
                // The ele_vt_img_default_1 placeholder shows until Glide finishes loading the
                // cover into mIvCover.
                Glide.with(itemView.getContext())
                        .load(FixedEbpUrl.from(modelUnknown.getCover()))
                        .placeholder(R.drawable.ele_vt_img_default_1)
                        .into(mIvCover);
                // A null or empty title or description clears the text, so a recycled row does
                // not show another item's text.
                if (!TextUtils.isEmpty(modelUnknown.getTitle())) {
                    mTvTitle.setText(modelUnknown.getTitle());
                } else {
                    mTvTitle.setText("");
                }
                if (!TextUtils.isEmpty(modelUnknown.getDescription())) {
                    mTvDescription.setText(modelUnknown.getDescription());
                } else {
                    mTvDescription.setText("");
                }
            }
        }
    }
}
