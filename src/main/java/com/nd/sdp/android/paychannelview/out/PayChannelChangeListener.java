package com.nd.sdp.android.paychannelview.out;

/** Told the payment channel the user picked (its code, e.g. "CHANNEL_EMONEY"). */
public interface PayChannelChangeListener {
    void onPayChannelChange(String payChannel);
}
