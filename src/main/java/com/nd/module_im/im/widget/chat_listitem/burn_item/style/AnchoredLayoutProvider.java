/*
 * Builds identical layout params for the burn icon and the countdown, so both sit at the same spot
 * and the presenters switch between them by visibility. Each view's right edge is aligned with the
 * anchor view, pushed down by the picture border and moved inward from that edge by the icon
 * margin.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.style;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.widget.RelativeLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * anchored的
 *
 */

public class AnchoredLayoutProvider implements BurnLayout{
    public AnchoredLayoutProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public RelativeLayout.LayoutParams createBurnIconParams(Context context, int anchorId) {
        // Both resources are read as whole pixels, since getDimensionPixelOffset drops the
        // fraction.
        int chat_picture_msg_border = context.getResources().getDimensionPixelOffset(R.dimen.chat_picture_msg_border);
        int left_margin = context.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_icon_left_margin);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, anchorId);
        // setMargins takes left, top, right, bottom, so the icon margin goes on the right, next to
        // the aligned edge.
        layoutParams.setMargins(0, chat_picture_msg_border, left_margin, 0);

        return layoutParams;
    }

    @Override
    public RelativeLayout.LayoutParams createCountDownParams(Context context, int anchorId) {
        int chat_picture_msg_border = context.getResources().getDimensionPixelOffset(R.dimen.chat_picture_msg_border);
        int left_margin = context.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_icon_left_margin);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, anchorId);
        layoutParams.setMargins(0, chat_picture_msg_border, left_margin, 0);

        return layoutParams;

    }
}
