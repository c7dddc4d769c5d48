package com.nd.module_im.im.widget.chat_listitem.burn_item.style;

import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * The look of a burn-after-reading chat item.
 */
public interface BurnStyle {
    void applyPictureMask(ImageView img);

    RelativeLayout.LayoutParams createCountDownParams(int anchorId);

    RelativeLayout.LayoutParams createBurnIconParams(int anchorId);

    void addVideoOverlay(RelativeLayout layout);
}
