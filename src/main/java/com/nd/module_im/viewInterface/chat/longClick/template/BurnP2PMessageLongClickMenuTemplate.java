/*
 * Builds long-press menus for messages in burn-after-reading one-to-one chats by overriding the
 * default template's audio, text, video and picture hooks, so each offers only recall and delete.
 * The audio, video and picture hooks return an empty list unless the message is non-null and its
 * type, from the inherited getMessageType, matches. Unlike the group variant, audio gets no
 * audio-to-text item. Other content types keep the parent's menus.
 */
package com.nd.module_im.viewInterface.chat.longClick.template;

import android.content.Context;

import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.MessageLongClickMenuBuilder;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 阅后即焚人人聊消息长按菜单项模板
 */
public class BurnP2PMessageLongClickMenuTemplate extends DefaultMessageLongClickMenuTemplate{

    public BurnP2PMessageLongClickMenuTemplate() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Audio hook: recall and delete only; a null message or a non-audio type leaves the list
     * empty.
     */
    @Override
    public List<IChatListLongClickMenu> createAudioMenus(ISDPMessage msg) {
        List<IChatListLongClickMenu> items = new ArrayList<>();
        if (msg != null) {
            ContentType type = getMessageType(msg);
            if (ContentType.AUDIO == type) {
                MessageLongClickMenuBuilder builder = new MessageLongClickMenuBuilder(msg);
                items = builder.buildMenuItemRecall()
                        .buildMenuItemDelete()
                        .build();
            }
        }
        return items;
    }

    /**
     * Unlike the other hooks, text builds its recall and delete list without any null or
     * content-type check, so whatever message is passed goes straight to the builder.
     */
    @Override
    public List<IChatListLongClickMenu> createTextMenus(ISDPMessage msg) {
        MessageLongClickMenuBuilder builder = new MessageLongClickMenuBuilder(msg);
        List<IChatListLongClickMenu> items = builder.buildMenuItemRecall()
                .buildMenuItemDelete()
                .build();
        return items;
    }

    /**
     * Video hook ignores the context, because no save item is added.
     */
    @Override
    public List<IChatListLongClickMenu> createVideoMenus(Context context, ISDPMessage msg) {
        List<IChatListLongClickMenu> items = new ArrayList<>();
        if (msg != null) {
            ContentType type = getMessageType(msg);
            if (ContentType.VIDEO == type) {
                MessageLongClickMenuBuilder builder = new MessageLongClickMenuBuilder(msg);
                items = builder.buildMenuItemRecall()
                        .buildMenuItemDelete()
                        .build();
            }
        }
        return items;
    }

    /**
     * Picture hook: recall and delete only, returned only when the message is non-null and typed
     * PICTURE.
     */
    @Override
    public List<IChatListLongClickMenu> createPictureMenus(ISDPMessage msg) {
        List<IChatListLongClickMenu> items = new ArrayList<>();
        if (msg != null) {
            ContentType type = getMessageType(msg);
            if (ContentType.PICTURE == type) {
                MessageLongClickMenuBuilder builder = new MessageLongClickMenuBuilder(msg);
                items = builder.buildMenuItemRecall()
                        .buildMenuItemDelete()
                        .build();
            }
        }
        return items;
    }
}
