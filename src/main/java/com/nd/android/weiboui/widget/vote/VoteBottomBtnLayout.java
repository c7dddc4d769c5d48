/*
 * Provides a vertical footer for a vote: a vote button plus a hint line. setVoted switches between
 * the two states. Clicks are forwarded to whatever listener setDoVoteListener last stored, which
 * may be set before or after construction.
 */
package com.nd.android.weiboui.widget.vote;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class VoteBottomBtnLayout extends LinearLayout {

    private Button doVoteButton;
    private TextView voteExtraText;

    private Context context;
    private View.OnClickListener doVoteListener;

    /**
     * Both constructors end in init, so the layout is inflated and the views bound whichever way
     * the view is created.
     */
    public VoteBottomBtnLayout(Context context) {
        super(context);
        init(context);
        // Never runs; keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public VoteBottomBtnLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        this.context = context;
        initViews();
    }

    private void initViews(){
        this.setOrientation(LinearLayout.VERTICAL);
        // The background is built from a color resource, so it follows the vote screen's main
        // background color.
        this.setBackgroundDrawable(getResources().getDrawable(R.color.weibo_vote_main_bg_color));
        LayoutInflater.from(context).inflate(R.layout.weibo_vote_do_bottom_layout, this);
        doVoteButton = (Button) findViewById(R.id.do_vote_btn);
        voteExtraText = (TextView) findViewById(R.id.vote_btn_ex);
        doVoteButton.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if(doVoteListener != null){
                    doVoteListener.onClick(v);
                }
            }
        });
    }

    /** Sets the isVoted state of this view */
    public void setVoted(boolean isVoted){
        if(isVoted){
            doVoteButton.setVisibility(View.GONE);
            voteExtraText.setText(R.string.weibo_vote_do_voted_already);
        }else{
            doVoteButton.setVisibility(View.VISIBLE);
            voteExtraText.setText(R.string.weibo_vote_do_vote_hit_text);
        }
    }

    public void setDoVoteListener(OnClickListener doVoteListener) {
        this.doVoteListener = doVoteListener;
    }

}
