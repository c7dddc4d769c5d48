/*
 * Shows a list of trainees in a RecyclerView, one row per TraineeInfoItem with avatar, display
 * name and a bracketed organisation user code. The adapter inflates holders from one fixed item
 * layout and leaves binding to the holder. The holder's onBindView reads the shared mData list by
 * position and calls getItemCount to decide whether the row's divider shows.
 */
package com.nd.hy.android.e.train.certification.library.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.e.train.certification.data.model.TraineeInfoItem;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;

import java.util.List;

public class TraineeAdapter extends RecyclerView.Adapter<TraineeAdapter.TraineeViewHolder> {

    private Context mContext;

    private List<TraineeInfoItem> mData;

    /**
     * Keeps the given list reference as it is, so the item count and bindings follow whatever that
     * list holds when RecyclerView asks.
     */
    public TraineeAdapter(Context context, List<TraineeInfoItem> data) {
        this.mContext = context;
        this.mData = data;
    }

    @Override
    public TraineeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.ele_etc_list_item_trainee, null);
        return new TraineeViewHolder(contentView);
    }

    @Override
    public void onBindViewHolder(TraineeViewHolder holder, int position) {
        holder.onBindView(position);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class TraineeViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvAvatar;

        TextView mTvName, mTvNo;

        View mDivider;

        public TraineeViewHolder(View itemView) {
            super(itemView);
            // Child views are looked up once per holder, so binding does not search the view tree
            // again.
            mIvAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvNo = (TextView) itemView.findViewById(R.id.tv_account);
            mDivider = itemView.findViewById(R.id.divider);
        }

        /**
         * Every view is set on every bind, falling back to empty text when data is missing,
         * because a recycled holder would otherwise keep the previous trainee's name and code.
         */
        public void onBindView(int position) {
            TraineeInfoItem traineeInfoItem = mData.get(position);
            String name = "";
            String no = "";
            String icon = "";
            TraineeInfoItem.UcUserDisplay ucUserDisplay = traineeInfoItem.getUcUserDisplay();
            if (ucUserDisplay != null) {
                String displayName = ucUserDisplay.getDisplayName();
                if (!TextUtils.isEmpty(displayName)) {
                    name = displayName;
                }
                TraineeInfoItem.UcUserDisplay.UcOrgExInfo ucOrgExInfo = ucUserDisplay.getOrgExinfo();
                if (ucOrgExInfo != null) {
                    String orgUserCode = ucOrgExInfo.getOrgUserCode();
                    if (!TextUtils.isEmpty(orgUserCode)) {
                        // A code such as 1024 is shown as "(1024)", while an empty or null code
                        // leaves the field blank.
                        no = "(" + orgUserCode + ")";
                    }
                }
                icon = ucUserDisplay.getIcon();
            }

            mTvName.setText(name);
            mTvNo.setText(no);

            // The placeholder portrait fills mIvAvatar until the bitmap arrives, and centerCrop
            // scales the image to cover the view.
            Glide.with(mContext).load(FixedEbpUrl.from(icon))
                    .asBitmap()
                    .centerCrop()
                    .placeholder(R.drawable.ele_etc_default_portrait)
                    .into(mIvAvatar);
            // Hides the divider only on the last row: with 3 items, position 2 gives 2 >= 2 and so
            // GONE, while positions 0 and 1 keep it VISIBLE.
            mDivider.setVisibility(position >= getItemCount()-1?View.GONE:View.VISIBLE);
        }
    }
}
