/*
 * Exposes a burn item's fire icon, countdown TextView and the countdown's current integer value.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 用于管理阅后即焚的View
 */

public interface BurnViews {

    ImageView getBurnIcon();

    TextView getCountDownView();

    int getCountDownValue();
}
