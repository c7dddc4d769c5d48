package com.nd.android.weiboui.widget.vote;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.weibo.bean.vote.VoteInfo;
import com.nd.android.weibo.bean.vote.VoteResInfo;
import com.nd.app.factory.tbdx.R;

/**
 * The vote of a microblog in a list or a draft: its title and how many took part, with a close
 * button for a draft's vote; a tap on the title opens the vote.
 */
public class VoteWeiboView extends LinearLayout {

    private final TextView titleText;
    private final TextView joinText;
    private final ImageView closeButton;
    private VoteResInfo voteResInfo;

    public VoteWeiboView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.color.weibo_vote_edtext_bg_color);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        titleText = new TextView(context);
        titleText.setTextColor(getResources().getColor(R.color.weibo_vote_common_text_color));
        joinText = new TextView(context);
        texts.addView(titleText);
        texts.addView(joinText);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        closeButton = new ImageView(context);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        addView(closeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** A vote not sent yet (a draft's). */
    public void setData(VoteInfo voteInfo) {
        voteResInfo = null;
        bind(voteInfo);
    }

    /** A sent vote with its results. */
    public void setData(VoteResInfo resInfo) {
        voteResInfo = resInfo;
        bind(resInfo == null ? null : resInfo.getVoteInfo());
    }

    public VoteResInfo getVoteResInfo() {
        return voteResInfo;
    }

    public void setTopViewOnclickListener(OnClickListener listener) {
        titleText.setOnClickListener(listener);
    }

    public void setCloseBtnVisibility(int visibility) {
        closeButton.setVisibility(visibility);
    }

    private void bind(VoteInfo voteInfo) {
        titleText.setText(voteInfo == null ? null : voteInfo.getTitle());
        joinText.setText(voteInfo == null ? null
                : getResources().getString(R.string.weibo_vote_do_part_num, String.valueOf(voteInfo.getJoinNum())));
        joinText.setVisibility(voteInfo == null ? View.GONE : View.VISIBLE);
    }
}
