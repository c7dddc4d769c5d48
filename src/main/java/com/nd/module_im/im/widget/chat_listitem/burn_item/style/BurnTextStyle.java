package com.nd.module_im.im.widget.chat_listitem.burn_item.style;

import android.content.Context;
import android.widget.TextView;

/**
 * The look of a burn-after-reading text item: the tip's background and the places of the burn
 * icon and the count-down.
 */
public interface BurnTextStyle extends BurnLayout {
    void applyBackground(Context context, TextView text);
}
