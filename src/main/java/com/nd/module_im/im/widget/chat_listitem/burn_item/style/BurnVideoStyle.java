package com.nd.module_im.im.widget.chat_listitem.burn_item.style;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The look of a burn-after-reading video item: its icons, the thumbnail's style, the size and
 * duration labels, and the places of the burn icon and the count-down.
 */
public interface BurnVideoStyle extends BurnLayout {
    int getFailureIcon();

    int getPlayIcon();

    void applyVideoImageStyle(ImageView img, RelativeLayout imgBg);

    void updateTextVisibility(TextView text1, TextView text2);
}
