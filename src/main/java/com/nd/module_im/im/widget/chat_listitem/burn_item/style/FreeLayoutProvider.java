/*
 * Places the burn icon and countdown without reference to the anchor. Both get identical params:
 * offset from the parent's top-left by the icon margin on the left and the picture border on top,
 * so they overlap and are toggled by visibility.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.style;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.widget.RelativeLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 自由布局
 *
 */
public class FreeLayoutProvider implements BurnLayout {
    public FreeLayoutProvider() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public RelativeLayout.LayoutParams createBurnIconParams(Context context, int anchorId) {
        int chat_picture_msg_border = context.getResources().getDimensionPixelOffset(R.dimen.chat_picture_msg_border);
        int left_margin = context.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_icon_left_margin);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // With no RelativeLayout rule, the position comes from these left and top margins only.
        layoutParams.setMargins(left_margin, chat_picture_msg_border, 0, 0);
        return layoutParams;
    }

    @Override
    public RelativeLayout.LayoutParams createCountDownParams(Context context, int anchorId) {
        int chat_picture_msg_border = context.getResources().getDimensionPixelOffset(R.dimen.chat_picture_msg_border);
        int left_margin = context.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_icon_left_margin);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        layoutParams.setMargins(left_margin, chat_picture_msg_border, 0, 0);
        return layoutParams;
    }
}
