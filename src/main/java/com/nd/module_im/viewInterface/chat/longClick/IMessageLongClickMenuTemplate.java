/*
 * Defines how the long-press menu for a chat message is built: one method per message kind, such
 * as text, picture, audio, file, video, link, smiley, shake, system or multi-forward messages.
 * Each method receives the message and returns the list of IChatListLongClickMenu items to show
 * for it; only the video variant also takes a Context. The nested Factory creates template
 * instances, so the menu set can be changed by supplying a different factory.
 */
package com.nd.module_im.viewInterface.chat.longClick;

import android.content.Context;

import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 消息的长按菜单模板
 */
public interface IMessageLongClickMenuTemplate {

    List<IChatListLongClickMenu> createTextMenus(ISDPMessage message);

    List<IChatListLongClickMenu> createPictureMenus(ISDPMessage message);

    List<IChatListLongClickMenu> createAudioMenus(ISDPMessage message);

    List<IChatListLongClickMenu> createFileMenus(ISDPMessage message);

    List<IChatListLongClickMenu> createEncryptedFileMenus(ISDPMessage message);

    List<IChatListLongClickMenu> createRichMenus(ISDPMessage message);

    List<IChatListLongClickMenu> createLinkMenus(ISDPMessage message);

    List<IChatListLongClickMenu> createVideoMenus(Context context, ISDPMessage message);

    List<IChatListLongClickMenu> createSmileyMenus(ISDPMessage message);

    List<IChatListLongClickMenu> createPCFileMenus(ISDPMessage message);

    List<IChatListLongClickMenu> createDirectoryMenus(ISDPMessage message);

    List<IChatListLongClickMenu> createBoxMenus(ISDPMessage message);

    List<IChatListLongClickMenu> createShakeMenus(ISDPMessage message);

    List<IChatListLongClickMenu> createSystemP2PMenus(ISDPMessage message);

    List<IChatListLongClickMenu> createSystemPsPArticleMenus(ISDPMessage message);

    List<IChatListLongClickMenu> createMultiForwardMenus(ISDPMessage message);

    interface Factory {
        IMessageLongClickMenuTemplate newTemplate();
    }
}
