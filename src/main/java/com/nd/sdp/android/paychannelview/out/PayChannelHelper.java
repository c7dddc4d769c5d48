package com.nd.sdp.android.paychannelview.out;

import android.content.Context;

import com.nd.sdp.android.paychannelview.base.PayChannelSelectorImpl;

/**
 * Makes the payment channel selectors, and reads the payment texts the app may define.
 */
public final class PayChannelHelper {

    private PayChannelHelper() {
    }

    /** A selector with radio buttons. */
    public static PayChannelSelector createSelector(Context context) {
        return createSelector(context, 0);
    }

    /** @param viewType 0 with radio buttons (the first channel is picked), 1 without */
    public static PayChannelSelector createSelector(Context context, int viewType) {
        PayChannelSelectorImpl selector = new PayChannelSelectorImpl(context);
        selector.setViewType(viewType);
        return selector;
    }

    /** The app's string of that name, null when it has none. */
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
