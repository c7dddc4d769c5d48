/*
 * Styles received burn text: the bubble gets the themed receive background and stays visible, and
 * the icon and countdown share params that align them with the anchor's right edge. Those params
 * are pushed down by the picture border and inset from that edge by the icon margin.
 */
package com.nd.module_im.im.widget.chat_listitem.burn_item.style;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity_skin.ChatPartialSkinUtils;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 收到的阅后即焚文本消息
 *
 */
public class ReceiveTextStyler implements BurnTextStyle{
    public ReceiveTextStyler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void applyBackground(Context context, TextView text) {
        // The theme attribute is resolved to a resource id first, and the partial-skin helper then
        // turns it into the drawable.
        text.setBackgroundDrawable(ChatPartialSkinUtils.getDrawable(context,
                ThemeUtils.getAttrResourceId(context, R.attr.im_chat_item_receive_bg_selector)));
        // Received text is made visible, while the sending styler hides it.
        text.setVisibility(View.VISIBLE);
    }

    @Override
    public RelativeLayout.LayoutParams createBurnIconParams(Context context, int anchorId) {
        int chat_picture_msg_border = context.getResources().getDimensionPixelOffset(R.dimen.chat_picture_msg_border);
        int left_margin = context.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_icon_left_margin);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // Aligning the right edges keeps the icon inside the right side of the anchor bubble.
        layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, anchorId);
        // The value named left_margin is applied as the right margin, beside the aligned edge.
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
