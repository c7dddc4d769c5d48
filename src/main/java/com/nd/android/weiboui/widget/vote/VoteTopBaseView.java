package com.nd.android.weiboui.widget.vote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.android.weibo.bean.vote.VoteInfo;
import com.nd.android.weibo.bean.vote.VoteResInfo;

/**
 * The head of a vote page: its title, explanation, author, deadline and kind, drawn by a style
 * ({@link #bindView}) from the vote.
 */
public abstract class VoteTopBaseView extends LinearLayout {

    protected Context context;
    /** Whether several items may be chosen (vote type 1). */
    protected boolean isMultiChoice;
    /** Whether the items are pictures (item type 1). */
    protected boolean isResItem;

    private View boundView;

    public VoteTopBaseView(Context context) {
        this(context, null);
    }

    public VoteTopBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
    }

    /** Binds the vote to the head view (inflated into this view when {@code view} is null). */
    public abstract View bindView(View view, VoteResInfo response);

    public void setData(VoteResInfo response) {
        VoteInfo voteInfo = response == null ? null : response.getVoteInfo();
        isMultiChoice = voteInfo != null && voteInfo.getVoteType() == 1;
        isResItem = voteInfo != null && voteInfo.getItemType() == 1;
        boundView = bindView(boundView, response);
    }
}
