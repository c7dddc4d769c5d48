package com.nd.sdp.star.wallet.module.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatRadioButton;

/**
 * A payment channel of a top-up in the channel group: its name, and its code to pay through.
 */
public class ChannelButton extends AppCompatRadioButton {
    private String mChannel;

    public ChannelButton(Context context) {
        super(context);
    }

    /** The channel at that place of the group (its id), its code, picture address and name (shown). */
    public void setChannelButton(int index, String channel, String pictureUrl, String name) {
        setId(index);
        mChannel = channel;
        setText(name);
        setContentDescription(name);
    }

    public String getChannel() {
        return mChannel;
    }
}
