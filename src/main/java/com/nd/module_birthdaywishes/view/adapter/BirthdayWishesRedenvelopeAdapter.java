/*
 * Shows received red-envelope surprises on top of BirthdayWishesBaseLoadMoreAdapter, which handles
 * every view type except 0. For a type-0 row it loads the sender's avatar and shows the surprise
 * text. Tapping the row opens the red envelope, and tapping the avatar reports the sender's user
 * id. The adapter shares the list given to the base class, so row positions index that list
 * directly.
 */
package com.nd.module_birthdaywishes.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.component.BirthdayWishesComponent;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurprise;
import com.nd.module_birthdaywishes.sdk.util.avatar.AvatarImageUtils;
import com.nd.module_birthdaywishes.sdk.util.RedEnvelopeHelper;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class BirthdayWishesRedenvelopeAdapter extends BirthdayWishesBaseLoadMoreAdapter {

    /**
     * The same list object passed to the base adapter, so entries added to it are seen by both.
     */
    private ArrayList<BirthdayWishesSurprise> mData;

    public BirthdayWishesRedenvelopeAdapter(Context context, ArrayList<BirthdayWishesSurprise> data) {
        super(context, data);
        mData = data;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type 0 is the red-envelope row; every other view type is created by the base class.
        if (viewType == 0) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.birthdaywishes_item_redenvelope_list, parent, false);
            holder = new RedenvelopeViewHolder(view);
        } else {
            holder = super.onCreateViewHolder(parent, viewType);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class binds first for every row type, and type-0 rows are then filled in here.
        super.onBindViewHolder(holder, position);
        if (getItemViewType(position) == 0) {
            RedenvelopeViewHolder redenvelopeViewHolder = (RedenvelopeViewHolder) holder;
            // The row position is used directly as the list index, so type-0 rows must sit at the
            // same positions as their list entries.
            final BirthdayWishesSurprise surprise = mData.get(position);
            if (surprise != null) {
                AvatarImageUtils.displayAvatar(surprise.getUser_id(), redenvelopeViewHolder.mIvAvatar);
                // A surprise without content shows an empty blessing.
                if (surprise.getContent() != null) {
                    redenvelopeViewHolder.mTvBless.setText(surprise.getContent().getText());
                } else {
                    redenvelopeViewHolder.mTvBless.setText("");
                }

                // The final surprise is captured per bind, so a tap acts on the surprise the row
                // was last bound to.
                redenvelopeViewHolder.mContainer.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        RedEnvelopeHelper.openRedEnvelope(mContext, surprise);
                    }
                });

                // The avatar has its own listener, so the user id of the sender is reported
                // instead of the envelope being opened.
                redenvelopeViewHolder.mIvAvatar.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        BirthdayWishesComponent.notifyClickPortrait(mContext, surprise.getUser_id());
                    }
                });
            }

        }
    }

    private class RedenvelopeViewHolder extends RecyclerView.ViewHolder {

        private View mContainer;
        private ImageView mIvAvatar;
        private TextView mTvBless;
        private TextView mTvStatus;

        public RedenvelopeViewHolder(View itemView) {
            super(itemView);
            initViews(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * The row views are looked up once per holder, so binding does not search the view tree
         * again.
         */
        private void initViews(View itemView) {
            mContainer = itemView.findViewById(R.id.fl_redenvelope_item_container);
            mIvAvatar = (ImageView) itemView.findViewById(R.id.iv_redenvelope_item_avatar);
            mTvBless = (TextView) itemView.findViewById(R.id.tv_redenvelope_item_bless);
            mTvStatus = (TextView) itemView.findViewById(R.id.tv_redenvelope_item_status);
        }

    }
}
