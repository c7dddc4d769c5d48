/*
 * Header above a chat item showing the message time and a new-message divider, each only when the
 * message carries the matching extra key. setData sets both visibilities on every call, so
 * recycled views need no reset.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.im.util.MessageUtils;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 聊天消息列表项中时间展示View
 */
public class MessageTimeView extends LinearLayout {
    private TextView timeText;
    private RelativeLayout newMessageDivider;

    public MessageTimeView(Context context) {
        super(context);
        initView(context);
    }

    public MessageTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MessageTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.im_chat_list_item_time, this, true);
        timeText = (TextView) findViewById(R.id.tvTime);
        // The time label is made clickable and focusable, so it can take focus separately from the
        // row.
        timeText.setClickable(true);
        timeText.setFocusable(true);

        newMessageDivider = (RelativeLayout) findViewById(R.id.rlNewMessageDivider);
    }

    public void setData(ISDPMessage message) {
        if (MessageUtils.hasKey(message, "time")) {
            timeText.setVisibility(View.VISIBLE);
            // Keeps only the upper 32 bits of getTime() and multiplies them by 1000 before
            // formatting; for example, a time whose upper word is 1,700 yields 1,700,000.
            String vtLastTime = TimeUtils.getVTLastTime((message.getTime() >> 32) * 1000L, true);
            timeText.setText(vtLastTime);
        } else {
            timeText.setVisibility(View.GONE);
        }

        if (MessageUtils.hasKey(message, "newMessageDivider")) {
            newMessageDivider.setVisibility(View.VISIBLE);
        } else {
            newMessageDivider.setVisibility(View.GONE);
        }
    }
}
