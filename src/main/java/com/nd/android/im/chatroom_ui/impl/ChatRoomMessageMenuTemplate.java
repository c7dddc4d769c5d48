/*
 * Supplies long-click menus for messages shown in a chat room. Only text, picture, audio and video
 * messages get menu items, each built with MessageLongClickMenuBuilder, and every other create
 * method returns null. Each of the four builders rechecks the message's own content type and
 * returns an empty list when the message is null or of another type. A mismatched call therefore
 * yields no menu rather than wrong entries.
 */
package com.nd.android.im.chatroom_ui.impl;

import android.content.Context;

import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.module_im.viewInterface.chat.longClick.MessageLongClickMenuBuilder;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class ChatRoomMessageMenuTemplate implements IMessageLongClickMenuTemplate {
    @Override
    public List<IChatListLongClickMenu> createTextMenus(ISDPMessage msg) {
        // Text messages get delete and then copy, in the order they are chained on the builder.
        return msg != null && ContentType.TEXT == getContentTypeOf(msg) ?
                new MessageLongClickMenuBuilder(msg).buildMenuItemDelete().buildMenuItemCopy().build() : new ArrayList<IChatListLongClickMenu>();
    }

    @Override
    public List<IChatListLongClickMenu> createRichMenus(ISDPMessage msg) {
        return null;
    }

    @Override
    public List<IChatListLongClickMenu> createPictureMenus(ISDPMessage msg) {
        // Picture messages get only delete.
        return msg != null && ContentType.PICTURE == getContentTypeOf(msg) ?
                new MessageLongClickMenuBuilder(msg).buildMenuItemDelete().build() : new ArrayList<IChatListLongClickMenu>();
    }

    @Override
    public List<IChatListLongClickMenu> createAudioMenus(ISDPMessage msg) {
        // Audio messages get delete plus audio-to-text conversion.
        return msg != null && ContentType.AUDIO == getContentTypeOf(msg) ?
                new MessageLongClickMenuBuilder(msg).buildMenuItemDelete().buildMenuItemAudioToText().build() : new ArrayList<IChatListLongClickMenu>();
    }

    @Override
    public List<IChatListLongClickMenu> createVideoMenus(Context context, ISDPMessage msg) {
        // Video messages get only delete, like pictures.
        return msg != null && ContentType.VIDEO == getContentTypeOf(msg) ?
                new MessageLongClickMenuBuilder(msg).buildMenuItemDelete().build() : new ArrayList<IChatListLongClickMenu>();
    }

    @Override
    public List<IChatListLongClickMenu> createSmileyMenus(ISDPMessage msg) {
        return null;
    }

    @Override
    public List<IChatListLongClickMenu> createLinkMenus(ISDPMessage msg) {
        return null;
    }

    @Override
    public List<IChatListLongClickMenu> createMultiForwardMenus(ISDPMessage msg) {
        return null;
    }

    @Override
    public List<IChatListLongClickMenu> createFileMenus(ISDPMessage msg) {
        return null;
    }

    @Override
    public List<IChatListLongClickMenu> createEncryptedFileMenus(ISDPMessage msg) {
        return null;
    }

    @Override
    public List<IChatListLongClickMenu> createBoxMenus(ISDPMessage msg) {
        return null;
    }

    @Override
    public List<IChatListLongClickMenu> createShakeMenus(ISDPMessage msg) {
        return null;
    }

    @Override
    public List<IChatListLongClickMenu> createSystemP2PMenus(ISDPMessage msg) {
        return null;
    }

    @Override
    public List<IChatListLongClickMenu> createPCFileMenus(ISDPMessage msg) {
        return null;
    }

    @Override
    public List<IChatListLongClickMenu> createDirectoryMenus(ISDPMessage msg) {
        return null;
    }

    @Override
    public List<IChatListLongClickMenu> createSystemPsPArticleMenus(ISDPMessage msg) {
        return null;
    }

    /**
     * Maps the message's content-type string to the enum and dereferences msg, so each caller
     * checks for null first. Because it is protected, a subclass can override it to change which
     * menus apply.
     */
    protected ContentType getContentTypeOf(ISDPMessage msg) {
        return ContentType.getTypeByString(msg.getContentType());
    }
}
