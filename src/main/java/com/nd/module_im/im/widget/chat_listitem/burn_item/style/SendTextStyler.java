/*
 * Styles sent burn text: it sets the themed send background on the bubble and then hides it, and
 * it places the icon and countdown from the top-left with no anchor rule. Both param methods
 * return identical params, so the two views overlap and are switched by visibility.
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
 * 发送出去的阅后即焚文本
 *
 */
public class SendTextStyler implements BurnTextStyle {
    public SendTextStyler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void applyBackground(Context context, TextView text) {
        // Resolves the send-bubble theme attribute to a resource id, then to a drawable through
        // the partial-skin helper.
        text.setBackgroundDrawable(ChatPartialSkinUtils.getDrawable(context,
                ThemeUtils.getAttrResourceId(context, R.attr.im_chat_item_send_bg_selector)));
        // GONE also removes the bubble from layout, so it takes no space, unlike INVISIBLE.
        text.setVisibility(View.GONE);
    }

    @Override
    public RelativeLayout.LayoutParams createBurnIconParams(Context context, int anchorId) {
        int chat_picture_msg_border = context.getResources().getDimensionPixelOffset(R.dimen.chat_picture_msg_border);
        int left_margin = context.getResources().getDimensionPixelOffset(R.dimen.im_chat_burn_icon_left_margin);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        // Without an alignment rule, these left and top margins alone place the view inside its
        // parent.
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
