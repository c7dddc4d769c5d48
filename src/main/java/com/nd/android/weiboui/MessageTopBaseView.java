/*
 * Drives a three-button header for at-mentions, comments and praises: it routes each button's
 * click to a MessageTopListener and shows an unread-count badge on each button. initViews must run
 * before any count is set, because it looks up the badge TextViews and binds the clicks. A
 * subclass inflates the header layout first and then calls up, and also styles the chosen tab in
 * selectTab.
 */
package com.nd.android.weiboui;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

public abstract class MessageTopBaseView implements View.OnClickListener {

    protected Activity activity;
    private TextView cmtCountView;
    private TextView praiseCountView;
    private TextView atCountView;
    private MessageTopListener listener;

    MessageTopBaseView(Activity activity) {
        this.activity = activity;
    }

    /**
     * Views are looked up on the whole activity, so the header layout must already be in its
     * hierarchy when this runs.
     */
    public void initViews(int vsId) {
        //头部的三个按钮分别显示小红圈(消息数)
        atCountView = (TextView) activity.findViewById(R.id.tvTopAtCnt);
        cmtCountView = (TextView) activity.findViewById(R.id.tvTopCmtCnt);
        praiseCountView = (TextView) activity.findViewById(R.id.tvTopPraiseCnt);

        bindClickListeners();
    }

    private void bindClickListeners() {
        activity.findViewById(R.id.rlTopAt).setOnClickListener(this);
        activity.findViewById(R.id.rlTopCmt).setOnClickListener(this);
        activity.findViewById(R.id.rlTopPraise).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click that arrives before setListener, or after it was given null, is ignored.
        int id = v.getId();
        if (id == R.id.rlTopAt) {
            if (listener != null) {
                listener.onAtClicked();
            }
        } else if (id == R.id.rlTopCmt) {
            if (listener != null) {
                listener.onCmtClicked();
            }
        } else if (id == R.id.rlTopPraise) {
            if (listener != null) {
                listener.onPraiseClicked();
            }
        }
    }

    public void setListener(MessageTopListener listener) {
        this.listener = listener;
    }

    public abstract void selectTab(int typeId);

    public void setAtCount(int count) {
        setCount(count, atCountView);
    }

    public void setCmtCount(int count) {
        setCount(count, cmtCountView);
    }

    public void setPraiseCount(int count) {
        setCount(count, praiseCountView);
    }

    /**
     * A count of zero or less hides the badge, 1 to 99 shows the number, and above 99 shows "99+";
     * for example, 150 shows "99+". tv must be non-null, so initViews must have run first.
     */
    public void setCount(int count, TextView tv) {
        if (count > 0) {
            tv.setVisibility(View.VISIBLE);
            if (count > 99) {
                tv.setText("99+");
            } else {
                tv.setText("" + count);
            }
        } else {
            // A hidden badge is made visible again when a later count is positive.
            tv.setVisibility(View.GONE);
        }
    }

    public interface MessageTopListener {
        void onAtClicked();

        void onCmtClicked();

        void onPraiseClicked();
    }
}
