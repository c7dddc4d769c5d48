/*
 * Shows a shake message using all of the text item's behaviour but with shake-specific send and
 * receive layouts and shake long-press menus. Its layout comes from the createItemViewHelper
 * override, which the parent constructor calls before binding views. The chosen layouts therefore
 * need the view ids the parent looks up.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

@SuppressLint("ViewConstructor")
public class ChatItemView_Shake extends ChatItemView_Text {

    public ChatItemView_Shake(Context context, boolean isSend) {
        super(context, isSend);
        // Sets the multi-check control to visible after the parent constructor has finished
        // building the item.
        itemViewHelper.setMultiCheckVisibility(VISIBLE);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @NonNull
    @Override
    public BaseChatItemViewHelper createItemViewHelper(Context context, boolean isSend) {
        // This runs inside the parent constructor, before this subclass's constructor body, so it
        // may use only its parameters.
        return new BaseChatItemViewHelper(context, isSend ? R.layout.im_chat_list_item_shake_send : R.layout.im_chat_list_item_shake_receive, this);
    }

    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate menuTemplate) {
        // Asks the template for shake-specific menus for the bound message.
        return menuTemplate.createShakeMenus(getData());
    }
}
