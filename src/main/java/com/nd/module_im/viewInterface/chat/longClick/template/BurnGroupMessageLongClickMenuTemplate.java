/*
 * Builds long-press menus for messages in burn-after-reading group chats by overriding four
 * content-type hooks of the default template. Audio, text, video and picture messages get only
 * recall and delete items, and audio also gets audio-to-text. Each override returns an empty list
 * unless the message is non-null and its content type, read through the inherited getMessageType,
 * matches the hook. Hooks not overridden here keep the parent's fuller menus.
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
 * 阅后即焚群聊消息长按菜单项模板
 */
public class BurnGroupMessageLongClickMenuTemplate extends DefaultMessageLongClickMenuTemplate{

    public BurnGroupMessageLongClickMenuTemplate() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Audio hook: chains recall, delete and audio-to-text onto a builder made for this message.
     * The default audio menu's forward, collection, to-do and more items are left out.
     */
    @Override
    public List<IChatListLongClickMenu> createAudioMenus(ISDPMessage msg) {
        // Starting from an empty list means a null message or a non-audio type yields an empty
        // menu rather than null.
        List<IChatListLongClickMenu> items = new ArrayList<>();
        if (msg != null) {
            ContentType type = getMessageType(msg);
            if (ContentType.AUDIO == type) {
                MessageLongClickMenuBuilder builder = new MessageLongClickMenuBuilder(msg);
                items = builder.buildMenuItemRecall()
                        .buildMenuItemDelete()
                        .buildMenuItemAudioToText()
                        .build();
            }
        }
        return items;
    }

    /**
     * Text hook keeps only recall and delete, dropping copy, forward and the rest of the default
     * text menu.
     */
    @Override
    public List<IChatListLongClickMenu> createTextMenus(ISDPMessage msg) {
        List<IChatListLongClickMenu> items = new ArrayList<>();
        if (msg != null) {
            ContentType type = getMessageType(msg);
            if (ContentType.TEXT == type) {
                MessageLongClickMenuBuilder builder = new MessageLongClickMenuBuilder(msg);
                items = builder.buildMenuItemRecall()
                        .buildMenuItemDelete()
                        .build();
            }
        }
        return items;
    }

    /**
     * The context parameter goes unused here, because the save item that needs it in the default
     * video menu is not added.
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
     * Picture hook offers recall and delete only, without the net-disk, email, share or smiley
     * items of the default picture menu.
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
