/*
 * Row separator that shows either a plain line or a time label, chosen per message by whether the
 * message carries a "timeDivider" extra.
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
import com.nd.module_im.im.util.MessageUtils;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Message time divider for item
 */
public class MessageTimeDivider extends LinearLayout {
    private TextView timeText;
    private RelativeLayout dividerLayout;
    private View dividerLine;

    public MessageTimeDivider(Context context) {
        super(context);
        initView(context);
    }

    public MessageTimeDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MessageTimeDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Inflates the divider layout and caches the label, its container and the line.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.im_chat_list_item_time_divider, this, true);
        timeText = (TextView) findViewById(R.id.tvTimeDivider);
        dividerLayout = (RelativeLayout) findViewById(R.id.rlDivider);
        dividerLine = findViewById(R.id.vDivider);
    }

    public void setData(ISDPMessage message) {
        // Resets to the plain line first, so a recycled divider drops the label of a previous
        // message. When the key is present, the label replaces the line and shows the extra's
        // value verbatim, for example a preformatted time string.
        dividerLine.setVisibility(View.VISIBLE);
        dividerLayout.setVisibility(View.GONE);
        if (MessageUtils.hasKey(message, "timeDivider")) {
            dividerLayout.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.GONE);
            String text = message.getExtraValue("timeDivider");
            timeText.setText(text);
        }
    }
}
