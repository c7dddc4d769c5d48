/*
 * Binds one vote option row that shows results: an optional thumbnail that opens a photo viewer,
 * the option text, the vote count with its percentage, and a bar. Rows are recycled through a view
 * holder stored in the view's tag. The bar is orange when the result is marked as voted and blue
 * otherwise. The percentage and image helpers come from the base adapter.
 */
package com.nd.android.weiboui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.weibo.bean.vote.VoteItem;
import com.nd.android.weibo.bean.vote.VoteResult;
import com.nd.android.weiboui.utils.common.WbCsUtils;
import com.nd.android.weiboui.widget.vote.VotePercentView;
import com.nd.app.factory.tbdx.R;

public class VotedItemAdapter extends BaseVoteAdapter {
    public VotedItemAdapter(Context context) {
        super(context);
    }

    @Override
    protected View bindItemView(View v, ViewGroup parent, final VoteItem voteItem, VoteResult voteResult) {
        VoteItemViewHolder viewHolder;
        // A null view means a new row. Otherwise the holder stored on first inflation is reused,
        // so the tag must hold a VoteItemViewHolder.
        if (v == null) {
            viewHolder = new VoteItemViewHolder();
            v = LayoutInflater.from(context).inflate(R.layout.weibo_vote_do_voted_list_item, parent, false);
            viewHolder.imageView = (ImageView)v.findViewById(R.id.image_view);
            viewHolder.voteText = (TextView)v.findViewById(R.id.vote_text);
            viewHolder.numText = (TextView)v.findViewById(R.id.num_text);
            viewHolder.percentView = (VotePercentView)v.findViewById(R.id.per_view);

            v.setTag(viewHolder);
        } else {
            viewHolder = (VoteItemViewHolder)v.getTag();
        }
        // Visibility is reset both ways, because a recycled row that last showed an image may now
        // bind an item without one.
        if (!TextUtils.isEmpty(voteItem.getDentryId())) {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            loadImageWithFallback(viewHolder.imageView, voteItem.getDentryId(), WbCsUtils.ImageSize.SIZE_80);
            // The listener is replaced on every bind and captures the current item, so a recycled
            // row opens the right photo.
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPhotoViewer(voteItem.getDentryId());
                }
            });
        } else {
            viewHolder.imageView.setVisibility(View.GONE);
        }

        viewHolder.voteText.setText(voteItem.getItemText());

        // With a null result the item is shown with no votes and a blue bar.
        if (voteResult != null) {
            int num = voteResult.getNum();
            float percent = calcPercent(num);
            // Shows the count, two spaces and the formatted percentage in parentheses; the same
            // percent value is passed to the bar.
            viewHolder.numText.setText(num + "  ( " + formatPercent(percent) + "% )");
            if (voteResult.isVoted()) {
                viewHolder.percentView.setPercent(R.drawable.social_note_result_ratio_orange,
                        R.drawable.social_note_result_normal_orange, percent);
            } else {
                viewHolder.percentView.setPercent(R.drawable.social_note_result_ratio_blue,
                        R.drawable.social_note_result_normal_blue, percent);
            }
        } else {
            viewHolder.numText.setText(0 + "  ( " + formatPercent(0f) + "% )");
            viewHolder.percentView.setPercent(R.drawable.social_note_result_ratio_blue,
                    R.drawable.social_note_result_normal_blue, 0f);
        }

        return v;
    }

    /**
     * Holds the row's child views so each rebind skips findViewById.
     */
    private static class VoteItemViewHolder {
        public ImageView imageView;
        public TextView voteText;
        public TextView numText;
        public VotePercentView percentView;
    }
}
