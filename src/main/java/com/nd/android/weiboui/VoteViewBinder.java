/*
 * Shows one vote card inside a microblog item's llExtension container and reuses the same
 * VoteWeiboView on every bind. showVote fills it from the post params when isEmptyMicroblog is
 * true, with the close button hidden, and from the microblog's vote result otherwise. Tapping the
 * card's top area opens the vote detail.
 */
package com.nd.android.weiboui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.android.weibo.bean.vote.VoteInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.utils.weibo.MicroblogContentUtils;
import com.nd.android.weiboui.widget.vote.VoteWeiboView;
import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;
import java.util.List;

public class VoteViewBinder {

    private MicroblogInfoExt microblog;
    private ViewGroup container;
    private VoteWeiboView voteView;
    private Context context;

    public VoteViewBinder(Context context, View parent) {
        this.context = context;
        this.container = (ViewGroup) parent.findViewById(R.id.llExtension);
    }

    public void showVote(MicroblogInfoExt microblog) {
        this.microblog = microblog;

        if(this.voteView == null) {
            this.voteView = new VoteWeiboView(this.context);
            this.voteView.setTopViewOnclickListener(this.clickListener);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, this.context.getResources().getDimensionPixelSize(R.dimen.weibo_margin_normal), 0, 0);
            this.voteView.setLayoutParams(lp);
        }

        // Removing before adding keeps a single copy of the card and moves it to the end of the
        // container, even when it was already attached.
        this.container.removeView(this.voteView);
        this.container.addView(this.voteView);
        if(MicroblogContentUtils.isEmptyMicroblog(this.microblog)) {
            this.voteView.setData(this.microblog.getPostParam().getVoteInfo());
            this.voteView.setCloseBtnVisibility(View.GONE);
        } else {
            this.voteView.setData(this.microblog.getVoteResInfo());
            this.voteView.setCloseBtnVisibility(View.VISIBLE);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Detail opens only when there are no post params. The item list is null when the view
            // holds no vote result.
            if(microblog.getPostParam() == null) {
                VoteInfo mVoteInfo = null;
                if(voteView.getVoteResInfo() != null) {
                    mVoteInfo = voteView.getVoteResInfo().getVoteInfo();
                }

                List itemList = mVoteInfo == null ? null : mVoteInfo.getItems();
                VoteManager.getInstance().openVoteDetail(context, microblog.getVoteId(), (ArrayList)itemList);
            }
        }
    };
}
