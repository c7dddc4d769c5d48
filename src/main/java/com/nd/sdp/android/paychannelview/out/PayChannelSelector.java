package com.nd.sdp.android.paychannelview.out;

import android.view.View;

import java.util.Map;

/**
 * The list of payment channels of an order (from the payment component's
 * "support_payment_channel" provider), one of which the user picks.
 */
public interface PayChannelSelector {
    View getView();

    /** @deprecated see the view type of PayChannelHelper.createSelector */
    @Deprecated
    void setHasRadio(boolean hasRadio);

    void setNotShowChannels(String[] notShowChannels);

    /** The order's parameters (source_component_id, payment_channel, pay_type): the provider's key. */
    void setPayChannelParam(Map payParam);

    /** The price in the app's coins; the coin channel is offered only when the balance covers it. */
    void setPriceNdCoin(int priceNdCoin);

    String getPayChannel();

    void setPayChannelChangeListener(PayChannelChangeListener listener);
}
