/*
 * Shows a list of CollectionInfo items as RecyclerView rows, each with a title, an optional HTML
 * body and an image loaded through Glide. BaseTabAdapter supplies getItem and the click listener.
 * This class supplies the row holder inflated from ele_mystudy_item_collect, binds the data into
 * it, and gives every row the same view type. A tap on a row's root layout reports the holder's
 * current adapter position to that listener.
 */
package com.nd.hy.android.elearning.mystudy.view.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.mystudy.common.OnItemClickListener;
import com.nd.hy.android.elearning.mystudy.module.CollectionInfo;
import com.nd.hy.android.elearning.mystudy.view.base.adapter.BaseTabAdapter;
import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.rt.RichTextView;

import java.util.List;

public class EleMyCollectTabAdapter extends BaseTabAdapter<CollectionInfo> {

    /**
     * Kept so that each bind can pass it to Glide.with.
     */
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public EleMyCollectTabAdapter(Context context, List<CollectionInfo> dataList, OnItemClickListener clickListener) {
        super(context, dataList, clickListener);
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public RecyclerView.ViewHolder getDefaultViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(mLayoutInflater.inflate(R.layout.ele_mystudy_item_collect, parent, false));
    }

    @Override
    protected void onDefaultBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // If getItem returns null, the method returns before touching any view, so a recycled
        // holder keeps whatever the previous item showed.
        CollectionInfo collectionInfo = getItem(position);
        if (collectionInfo == null) {
            return;
        }
        ViewHolder myHolder = (ViewHolder) holder;

        myHolder.mTvTitle.setText(collectionInfo.getTitle());
        CollectionInfo.Content content = collectionInfo.getContent();
        // A missing Content is treated the same as empty text, and the rich text view is hidden.
        String detailHtml = content == null ? null : content.getText();
        // Both branches set visibility because holders are reused. GONE also removes the view's
        // space, so a row without a body has no blank gap.
        if (!TextUtils.isEmpty(detailHtml)) {
            myHolder.richTextView.setVisibility(View.VISIBLE);
            myHolder.richTextView.setHtmlFromString(detailHtml);
        } else {
            myHolder.richTextView.setVisibility(View.GONE);
        }

        String imageUrl = content == null ? null : content.getImage();
        // Runs for every row, even when imageUrl is null, so each bind issues a new Glide request
        // into the holder's image view. The placeholder drawable is shown until the image loads.
        Glide.with(mContext).load(imageUrl).placeholder(R.drawable.ele_mystudy_default_2).into(myHolder.mIvLogo);
    }

    @Override
    public int getItemViewTypeDefault(int position) {
        // Every position returns the same type, 3, so all rows share the one holder built in
        // getDefaultViewHolder.
        return 3;
    }

    /**
     * An inner, non-static class so that its click listener can reach the adapter's inherited
     * click field.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvLogo;
        TextView mTvTitle;
        RichTextView richTextView;
        RelativeLayout rl_item_root;

        public ViewHolder(View itemView) {
            super(itemView);
            mIvLogo = (ImageView) itemView.findViewById(R.id.iv_logo);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            richTextView = (RichTextView) itemView.findViewById(R.id.tvcontent);
            rl_item_root= (RelativeLayout) itemView.findViewById(R.id.rl_item_root);
            rl_item_root.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, not at bind time, so it reflects
                    // later inserts and removals. It is RecyclerView.NO_POSITION (-1) if the row
                    // has already been removed.
                    click.onItemClick(getAdapterPosition());
                }
            });
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
