package com.nd.module_im.im.widget.chat_listitem.burn_item.style;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Where a burn-after-reading item puts its burn icon and its count-down, beside the view whose id
 * is given.
 */
public interface BurnLayout {
    RelativeLayout.LayoutParams createBurnIconParams(Context context, int anchorId);

    RelativeLayout.LayoutParams createCountDownParams(Context context, int anchorId);
}
